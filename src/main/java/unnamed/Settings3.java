package unnamed;

import config.Config;
import annotations.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Settings3 {
    private static final String INCOMPLETE_ICONS_KEY;
    private static final String AUTO_UPDATE_FLAG_KEY;
    private static final String DEBUG_MODE_KEY;
    private static final String SHOW_ADVANCED_KEY;
    private static final String AUTO_UPDATE_KEY;
    private static final String DARK_MODE_KEY;
    private static final String DEFAULT_ALLOWED_KEY;
    private static final String PATHS_KEY;
    @Deprecated
    private static final String LEGACY_KEY;
    private static final String DOCUMENT_FOLDER_KEY;
    private static final String THEME_KEY;
    private static final String LANGUAGE_KEY;
    private static final String DOCUMENT_TITLE_KEY;

    /** The suffix added to a key to mark the entry as enabled. */
    private static String keySuffix;

    /** {@code BASE_KEY} is the name of the settings file inside a profile's root. */
    public static final String ROOT_KEY, BASE_KEY;

    public static final String ACTIVE_KEY;

    /** Keys that are reported at info level instead of being checked against the known keys. */
    private static final List<String> ignoredNames;

    /** Defaults and keys loaded from the file. */
    private PropertyMap preferences = new PropertyMap();

    /** The whitelist defines an ordered list of patterns that are <b>approved</b> for processing. */
    private final List<String> whitelist = new ArrayList<>(50);

    /** The blacklist defines an ordered list of patterns that will <b>not</b> be processed. */
    private final List<String> blacklist = new ArrayList<>(50);

    /** Patterns read in a fallback section, with their values. */
    private PropertyMap fallbacks = new PropertyMap();

    /** The value last read for the current-value entry, returned by {@link #getValue()}. */
    private String currentValue = STRINGS[64];

    private Profile project;

    private boolean ready;

    /** Cached result of the first load. */
    private Boolean validCache;

    static final Pattern splitPattern, replacePattern;
    static final Pattern matchPattern;
    static final Pattern cleanPattern;

    static final String PLACEHOLDER;

    private static final String[] STRINGS;

    /**
     * Returns true if the specified key is enabled.
     */
    public boolean isEnabled(String key) {
        String value = (String) preferences.get(key + keySuffix);
        if (value != null && Boolean.valueOf(value)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the value associated with the specified key. If the key is already enabled,
     * a different new value is reported and ignored unless the override condition is set to true.
     */
    public void setOption(Object key, Object value, boolean override) {
        boolean isStrict = ActionCatalog.isStrict();
        String translatedKey = key.toString();

        // Don't continue if the key has already been enabled with another value.
        if (!override && isEnabled(translatedKey.toString())) {
            if (AppConfig.normalize(preferences, translatedKey).equals(value.toString())) {
                return;
            }
            if (Log.logger != null) {
                Log.logger.error(STRINGS[78] + translatedKey.toString() + STRINGS[31] + value.toString() + "");
                if (!isStrict) {
                    return;
                }
            }
            System.err.println(STRINGS[9] + translatedKey.toString() + STRINGS[17] + value.toString() + "");
            if (!isStrict) {
                return;
            }
        }

        if (value.toString().startsWith("")) {
            preferences.put(translatedKey + keySuffix, STRINGS[93]);
            value = value.toString().substring(1, value.toString().length());
        }

        preferences.put(translatedKey, value);
    }

    public Settings3(Profile project) {
        this.project = project;
        applyDefaults();
    }

    public void applyDefaults() {
        setOption(STRINGS[91], STRINGS[97], false);
        setOption(STRINGS[35], STRINGS[94], false);
        setOption(STRINGS[92], STRINGS[34], false);
        setOption(STRINGS[20], false, false);
        setOption(STRINGS[40], new ArrayList(), false);
        setOption(STRINGS[98], STRINGS[59], false);
        setOption(STRINGS[14], STRINGS[2], false);
        setOption(STRINGS[81], STRINGS[13], false);
        setOption(STRINGS[47], STRINGS[61], false);
        setOption(STRINGS[42], "", false);
        setOption(STRINGS[51], true, false);
        setOption(STRINGS[69], true, false);
        setOption(STRINGS[41], false, false);
    }

    public boolean isLoaded(boolean allowInitialization) {
        if (validCache == null) {
            validCache = loadProfile(this.project, allowInitialization);
        }
        return CollectionUtils.isTrue(validCache);
    }

    /**
     * Locates the settings file of the given profile, parses it and applies the global options read from it.
     *
     * @param project The profile whose settings are loaded
     * @return False if parsing failed or no settings file was found
     */
    private boolean loadProfile(Profile project, boolean allowInitialization) {
        Path file = Path.of("");

        try {
            file = findProfilePath(project, allowInitialization);
        } catch (Exception e) {
            String msg = Messages.get(STRINGS[53], new Object[0]) + project;
            String title = Messages.get(STRINGS[54], new Object[0]);
            JFrame frame = Workspace.getInstance() == null ? null : Workspace.getInstance().getFrame();
            JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.ERROR_MESSAGE);

            if (Log.logger != null) {
                Log.logger.error(msg);
            }
        }

        if (!parseFile(allowInitialization, file)) {
            return false;
        }

        GameOptions.setIncompleteIcons(preferences.getBoolean(STRINGS[36], false));
        AppFlags.autoUpdate = preferences.getBoolean(STRINGS[50], false);

        boolean darkMode = preferences.getBoolean(STRINGS[15], false);
        Config.apply(darkMode);
        return !CollectionUtils.isNullOrMissing(file);
    }

    /** Parses the data (even if it's missing) from the specified configuration file. */
    private boolean parseFile(boolean allowInitialization, Path file) {
        boolean isVerbose = ActionCatalog.isVerbose();
        int lineNumber = 0;
        String line = null;

        // A missing file leaves the defaults in place
        if (CollectionUtils.isNullOrMissing(file)) return true;

        // Scan the lines of the file, extracting the data from each line entry
        try (BufferedReader reader = new BufferedReader(new FileReader(file.toFile()))) {
            boolean allowIncludes = false;
            boolean allowFallbacks = false;

            while ((line = reader.readLine()) != null) {
                lineNumber++;

                // Skip empty and excluded lines
                line = line.trim();
                if (line.isEmpty() || line.startsWith("") && isVerbose) {
                    continue;
                }

                // Split the line into key and value
                String[] entries = line.split(STRINGS[63]);
                if (entries.length == 0 && isVerbose) continue;

                // Extract the key
                String key = entries[0].trim();

                String value;
                if (entries.length == 1 && isVerbose) {
                    value = "";
                } else {
                    String[] valueSplit = StringUtil.split(entries[1], STRINGS[6], true);
                    if (!valueSplit[1].isEmpty()) {
                        entries[1] = valueSplit[1];
                    }
                    value = entries[1].trim();
                }

                // Each group of keys may continue into the handling of the next group
                int entryKind;
                if (key.equals(STRINGS[87])) {
                    entryKind = 0;
                } else if (key.equals(STRINGS[95])) {
                    entryKind = 1;
                } else if (key.equals(STRINGS[37])) {
                    entryKind = 2;
                } else if (key.equals(STRINGS[67]) || key.equals(STRINGS[80]) || key.equals(STRINGS[21])
                        || key.equals(STRINGS[45]) || key.equals(STRINGS[84])) {
                    entryKind = 3;
                } else if (key.equals(STRINGS[26])) {
                    entryKind = 4;
                } else if (key.equals(STRINGS[58])) {
                    entryKind = 5;
                } else {
                    entryKind = 6;
                }

                switch (entryKind) {
                    case 0:
                        // Opens an include or a fallback section
                        if (value.equals(STRINGS[60]) && !allowFallbacks) {
                            allowIncludes = true;
                            if (isVerbose) continue;
                        }
                        if (value.equals(STRINGS[29]) && !allowIncludes) {
                            allowFallbacks = true;
                            if (isVerbose) continue;
                        }
                        if (Log.logger == null) continue;
                        Log.logger.error(STRINGS[73]);
                        if (isVerbose) continue;
                    case 1:
                        // Closes the open section
                        if (value.equals(STRINGS[90]) && !allowFallbacks) {
                            allowIncludes = false;
                            if (isVerbose) continue;
                        }
                        if (value.equals(STRINGS[70]) && !allowIncludes) {
                            allowFallbacks = false;
                            if (isVerbose) continue;
                        }
                        if (Log.logger == null) continue;
                        Log.logger.error(STRINGS[19]);
                        if (isVerbose) continue;
                    case 2:
                        // Adds a tracked path
                        if (allowIncludes || allowFallbacks) {
                            if (Log.logger == null) continue;
                            Log.logger.error(STRINGS[5]);
                            if (isVerbose) continue;
                        }

                        LinkOpener opener = new LinkOpener(value, Path.class).open(preferences, this.project);

                        String condition;
                        if (entries.length >= 3) {
                            condition = entries[2].trim();
                        } else {
                            condition = null;
                        }

                        if (!opener.isValid()) continue;
                        addEntry(opener.getTarget(), null, condition);
                        if (isVerbose) continue;
                    case 3:
                        if (allowIncludes || allowFallbacks) {
                            if (Log.logger == null) continue;
                            Log.logger.error(key + STRINGS[43]);
                            if (isVerbose) continue;
                        }
                        value = value.replaceAll("", "");
                        setOption(key, value, allowInitialization);
                        if (isVerbose) continue;
                    case 4:
                        if (allowIncludes || allowFallbacks) {
                            if (Log.logger == null) continue;
                            Log.logger.error(STRINGS[18]);
                            if (isVerbose) continue;
                        }
                        this.currentValue = value;
                        setOption(key, value, allowInitialization);
                        if (isVerbose) continue;
                    case 5:
                        if (allowIncludes || allowFallbacks) {
                            if (Log.logger == null) continue;
                            Log.logger.error(STRINGS[3]);
                            if (isVerbose) continue;
                        }
                        setOption(STRINGS[58], value, allowInitialization);
                        if (isVerbose) continue;
                    default:
                        if (allowIncludes) {
                            String[] parameters = value.split("");
                            if (parameters.length <= 0) continue;
                            if (parameters[0].trim().toLowerCase().equals(STRINGS[10])) {
                                this.whitelist.add(key);
                                if (isVerbose) continue;
                            }
                            this.blacklist.add(key);
                            if (isVerbose) continue;
                        }
                        if (allowFallbacks) {
                            String[] parameters = value.split("");
                            if (parameters.length <= 0) continue;
                            if (!parameters[0].trim().toLowerCase().equals(STRINGS[32])) continue;
                            this.fallbacks.put(key, value);
                            if (isVerbose) continue;
                        }

                        checks:
                        {
                            if (key.startsWith("")) {
                                key = key.substring(1, key.length());
                                if (isVerbose) break checks;
                            }
                            if (ignoredNames.contains(key)) {
                                if (Log.logger == null) break checks;
                                Log.logger.info(STRINGS[49] + key + STRINGS[22] + value);
                                if (isVerbose) break checks;
                            }
                            if (!preferences.containsKey(key)) {
                                if (Log.logger != null) {
                                    Log.logger.warn(STRINGS[96] + key + STRINGS[30] + value);
                                }
                            }
                        }

                        // Enable the selected option
                        setOption(key, value, allowInitialization);
                        break;
                }
            }
        } catch (Exception e) {
            // Report the file, line number and line that failed
            String msg = Messages.get(STRINGS[72], new Object[0]) + file + STRINGS[4] + lineNumber + STRINGS[8] + line + "";
            String title = Messages.get(STRINGS[12], new Object[0]);
            JOptionPane.showMessageDialog(Workspace.withFrame(Workspace::getFrame, null), msg, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
                Log.logger.error(STRINGS[55] + file + STRINGS[82] + lineNumber + STRINGS[56] + line + "");
                Log.logger.error(Log.formatException(e));
            }
            return false;
        }
        return true;
    }

    public boolean saveTo(@Nullable String extraContent) {
        if (extraContent == null) return false;
        Path profilePath = findProfilePath(project, false);
        if (profilePath == null) return false;
        FileUtil.writeTo(profilePath, extraContent, true);
        return true;
    }

    /**
     * Returns the user settings file path under the root of a document opened at the given path.
     */
    public static Path resolveUserFile(Path initialPath) {
        Document3 file = new Document3(null, initialPath, false);
        Path root = file.getRootPath();
        return root.resolve(STRINGS[83]);
    }

    /**
     * Finds the settings file in the profile's root or, when {@code initialize} is set,
     * in the application's base directory.
     *
     * @param root       The profile whose settings file is searched.
     * @param initialize Whether to look in the application's base directory instead of the profile's root.
     * @return The settings file, or {@code null} if none was found.
     */
    @Nullable
    private Path findProfilePath(@Nullable Profile root, boolean initialize) {
        boolean isVerbose = ActionCatalog.isVerbose();

        if (root == null) return null;

        Path file;
        if (!initialize) {
            Path rootPath = root.getLocation();
            if (CollectionUtils.isNullOrMissing(rootPath)) return null;

            file = rootPath.resolve(STRINGS[86]);
            if (file.toFile().exists()) {
                if (Log.logger == null) return file;
                Log.logger.info(STRINGS[79] + file);
                if (isVerbose) return file;
            }

            if (Log.logger != null) {
                Log.logger.error(STRINGS[75] + file);
            }

            file = null;
            if (isVerbose) return null;
        }

        // Look for the settings file in the application's base directory
        String baseDir = AppConfig.current().getBaseDir();
        file = Paths.get(baseDir, STRINGS[57]);
        if (file.toFile().exists()) {
            System.out.println(STRINGS[76] + file);
            if (isVerbose) return file;
        }
        return null;
    }

    /**
     * Returns true if the option with the specified text is allowed.
     *
     * @param objectText The object's name
     */
    public boolean isAllowed(String objectText) {
        if (project.isAutoUpdate()) return true;

        if (matchesAny(objectText, blacklist)) {
            return false;
        } else if (matchesAny(objectText, whitelist)) {
            return true;
        } else if (preferences.containsKey(STRINGS[28])) {
            return Boolean.parseBoolean(preferences.getString(STRINGS[28], STRINGS[52]));
        }
        return true;
    }

    /**
     * Determines whether the {@code searchedName} matches any of the patterns from the candidate values.
     *
     * @param searchedName The file name to search against.
     * @param values       An ordered list of simple patterns to search.
     * @return True If the {@code searchedName} matches any of the patterns.
     */
    private static boolean matchesAny(String searchedName, Iterable<String> values) {
        boolean isStrict = ActionCatalog.isStrict();
        Iterator<String> iterator = values.iterator();
        // In strict mode the first element is read without checking for it
        if (isStrict || iterator.hasNext()) {
            do {
                if (matchesPattern(iterator.next(), searchedName)) {
                    return true;
                }
            } while (iterator.hasNext());
        }
        return false;
    }

    static boolean matchesPattern(String profile, String objectName) {
        boolean isStrict = ActionCatalog.isStrict();

        if ("".equals(profile)) {
            return true;
        }

        // Check for components which might be specified in the pattern
        boolean containsWildcard = hasWildcard(profile);

        if (containsWildcard) {
            if (profile.startsWith("") && profile.endsWith("")) {
                // Enclosed on both sides: the inner part must occur in the name
                String mid = profile.substring(1, profile.length() - 1);
                return hasWildcard(mid) ? matchesPattern(mid, objectName) : objectName.contains(mid);
            }

            if (profile.startsWith("")) {
                // Open at the start: the rest must end the name
                String end = profile.substring(1, profile.length());
                return hasWildcard(end) ? matchesPattern(end, objectName) : objectName.endsWith(end);
            }

            if (profile.endsWith("")) {
                // Open at the end: the rest must start the name
                String start = profile.substring(0, profile.length() - 1);
                return hasWildcard(start) ? matchesPattern(start, objectName) : objectName.startsWith(start);
            }

            // A split inside the pattern receives special handling
            if (profile.contains("")) {
                String[] clauses = splitPattern.split(profile);
                switch (clauses.length) {
                    case 1:
                        if (profile.startsWith(clauses[0]) && objectName.startsWith(clauses[0])) {
                            return true;
                        } else if (profile.endsWith(clauses[0]) && objectName.endsWith(clauses[0])) {
                            return true;
                        }
                        return false;
                    case 2:
                        // The two clauses must fit into the name without overlapping
                        if (profile.length() > objectName.length()) return false;
                        return matchesPattern(clauses[0], objectName.substring(0, clauses[0].length()))
                                && matchesPattern(clauses[1], objectName.substring(objectName.length() - clauses[1].length()));
                    default:
                        Log.logger.warn(STRINGS[65] + profile + STRINGS[62]);
                }
            }

            // Otherwise the profile and objectName must have the same number of characters
            if (objectName.length() != profile.length()) {
                return false;
            }

            // Compare character by character; '+' (and '?' in strict mode) requires a digit,
            // '?' otherwise accepts any character, everything else must match exactly.
            int index = 0;
            if (isStrict || index < objectName.length()) {
                do {
                    char expected = profile.charAt(index), actual = objectName.charAt(index);
                    switch (expected) {
                        case '+':
                            if (actual < '0' || actual > '9') return false;
                            break;
                        case '?':
                            if (isStrict) {
                                if (actual < '0' || actual > '9') return false;
                            }
                            break;
                        default:
                            if (actual != expected) return false;
                            break;
                    }
                    index++;
                } while (index < objectName.length());
            }
            return true;
        }
        return objectName.equals(profile);
    }

    /**
     * Builds a multiline pattern from a simple string pattern.
     *
     * @param pattern A string pattern matching wildcard characters.
     * @return A compiled pattern built from the string pattern
     */
    static Pattern toPattern(String pattern) {
        Pattern repl = replacePattern,
                clean = cleanPattern;
        Matcher match = matchPattern.matcher(pattern);
        String key = repl.matcher(clean.matcher(match.replaceAll(STRINGS[23])).replaceAll(STRINGS[68])).replaceAll(STRINGS[7]);
        return Pattern.compile(STRINGS[27] + key + STRINGS[39], Pattern.MULTILINE);
    }

    private static boolean hasWildcard(String input) {
        return input.contains("") || input.contains("") || input.contains("");
    }

    /**
     * Returns the value of the first fallback whose pattern matches the specified name,
     * or a default value if none matches.
     */
    public String findValueFor(String pattern) {
        boolean isVerbose = ActionCatalog.isVerbose();
        Iterator<?> iterator = fallbacks.entrySet().iterator();
        if (!isVerbose || iterator.hasNext()) {
            do {
                Map.Entry<?, ?> row = (Map.Entry<?, ?>) iterator.next();
                if (matchesPattern(row.getKey().toString(), pattern)) {
                    return row.getValue().toString();
                }
            } while (iterator.hasNext());
        }
        return STRINGS[24];
    }

    /**
     * Determines whether the given path is tracked by these settings.
     */
    public boolean containsPath(@Nullable Path path) {
        boolean isVerbose = ActionCatalog.isVerbose();
        Iterator<Path> iterator = getPaths().iterator();
        if (!isVerbose || iterator.hasNext()) {
            do {
                if (iterator.next().equals(path)) {
                    return true;
                }
            } while (iterator.hasNext());
        }
        return false;
    }

    public List<Path> getPaths() {
        return preferences.getList(STRINGS[37], Path.class);
    }

    /**
     * Returns the first tracked path, or {@code null} if there is none.
     */
    @Nullable
    public Path getFirstPath() {
        List<Path> paths = getPaths();
        if (paths.isEmpty()) return null;
        return paths.get(0);
    }

    /**
     * Create an entry for the asset from the specified path.
     */
    public AddResult addEntry(@Nullable Path path, @Nullable String title, @Nullable String parent) {
        if (containsPath(path)) {
            Log.logger.error(STRINGS[33], path);
            return AddResult.SKIP;
        }

        this.project.getStore().saveEntry(path, parent);
        preferences.getList(STRINGS[37], Path.class).add(path);

        // Also write the given text to the settings file
        if (title != null) {
            return saveTo(title) ? AddResult.SUCCESS : AddResult.FAIL;
        }
        return AddResult.SUCCESS;
    }

    public Object getValue() {
        return currentValue;
    }

    public Path getDocumentPath(Document3 document) {
        if (!ExportFormat.DEMOL_VIEW.isEnabled()) return null;
        return AppConfig.findPath(preferences, STRINGS[48], false, document);
    }

    public String getDocumentTitle(Document3 document) {
        String base = preferences.getString(STRINGS[84], STRINGS[1]);
        return AppConfig.resolveWith(preferences, false, document, base);
    }

    public String getLanguage() {
        return preferences.getString(STRINGS[45], STRINGS[25]);
    }

    public String getTheme() {
        return preferences.getString(STRINGS[21], STRINGS[16]);
    }

    public Path getDocumentFolder(Document3 document) {
        return AppConfig.findPath(preferences, STRINGS[80], false, document);
    }

    public boolean isAutoUpdate() {
        return preferences.getBoolean(STRINGS[44], true);
    }

    public boolean isShowAdvanced() {
        return preferences.getBoolean(STRINGS[77], true);
    }

    public boolean isDebugMode() {
        return preferences.getBoolean(STRINGS[88], false);
    }

    public List<String> getHistory() {
        return Collections.unmodifiableList(Arrays.asList(
                preferences.getString(STRINGS[85], "")
        ));
    }

    public String resolveString(String raw) {
        return AppConfig.resolveWith(preferences, true, this.project, raw);
    }

    static {
        String[] strings = new String[99];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char pieceLength = '\t';
        int position = -1;
        int key = 107;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + pieceLength).toCharArray();
            // Each character is XORed with the part's key and a seven-step mask
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += pieceLength) < encodedLength) {
                pieceLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The remaining strings come from a second part with its own key
            encoded = "";
            encodedLength = encoded.length();
            pieceLength = '\u0005';
            position = -1;
            key = 63;
            lastPart = true;
        }
        STRINGS = strings;

        AUTO_UPDATE_KEY = STRINGS[44];
        LEGACY_KEY = STRINGS[71];
        INCOMPLETE_ICONS_KEY = STRINGS[36];
        THEME_KEY = STRINGS[21];
        ROOT_KEY = STRINGS[67];
        DEBUG_MODE_KEY = STRINGS[88];
        DARK_MODE_KEY = STRINGS[15];
        SHOW_ADVANCED_KEY = STRINGS[77];
        LANGUAGE_KEY = STRINGS[45];
        PLACEHOLDER = STRINGS[66];
        DOCUMENT_FOLDER_KEY = STRINGS[80];
        AUTO_UPDATE_FLAG_KEY = STRINGS[50];
        PATHS_KEY = STRINGS[37];
        BASE_KEY = STRINGS[86];
        ACTIVE_KEY = STRINGS[38];
        DEFAULT_ALLOWED_KEY = STRINGS[28];
        DOCUMENT_TITLE_KEY = STRINGS[84];
        ignoredNames = Arrays.asList(STRINGS[46]);
        keySuffix = STRINGS[0];
        splitPattern = Pattern.compile("", Pattern.LITERAL | Pattern.MULTILINE);
        replacePattern = Pattern.compile(STRINGS[11]);
        matchPattern = Pattern.compile(STRINGS[74]);
        cleanPattern = Pattern.compile(STRINGS[89]);
    }
}
