package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the program keeps its files (a folder under the user's home), its preferences file, and what the start
 * sets for the run: the project, its permissions and roles, the report and output paths.
 */
public class AppConfig {

    private static final AppConfig current = new AppConfig();

    /** The preference that names the look of the program. */
    public static final String THEME_KEY = "theme";

    /** The preferences, kept in {@code preferences.properties} of the settings folder. */
    private static final Properties preferences = new Properties();

    private final List<Path> searchPaths = new ArrayList<>();
    private final Map<String, Object> session = new HashMap<>();
    private Class<?> mainClass = AppConfig.class;
    private String output;
    private String projectDirectory;
    private ProfileRegistry profileRegistry;
    private Project project;
    private Path reportPath;
    private final Map<core.DemoMode, core.Preset> presets = new java.util.EnumMap<>(core.DemoMode.class);
    private final Date created = new Date();

    public static AppConfig current() {
        return current;
    }

    /** What files written with no configuration name as their source: the application. */
    public static String defaultSource() {
        return Workspace.getInstance().getAppName();
    }

    public static String getPreference(String key) {
        return preferences.getProperty(key);
    }

    /** How many metres one unit of the model makes (the "scale" preference, 1 where none is set). */
    public double getScale() {
        return Double.parseDouble(preferences.getProperty("scale", "1"));
    }

    /** The settings in force for demo mode {@code mode}: those last applied, else its defaults. */
    public core.Preset getPreset(core.DemoMode mode) {
        return presets.computeIfAbsent(mode, core.Preset::new);
    }

    public void setPreset(core.DemoMode mode, core.Preset preset) {
        presets.put(mode, preset);
    }

    /** The view settings kept in the preferences. */
    public ProfileStore getProfileStore() {
        return new ProfileStore(preferences);
    }

    /** The display mode of the views (16 one view, 32 several, 48 none), kept for the next start. */
    public static void setMode(int mode) {
        preferences.setProperty("displayMode", String.valueOf(mode));
    }

    /** The folder named by preference {@code key}, else {@code fallback}. */
    private static Path folder(String key, Path fallback) {
        String value = preferences.getProperty(key);
        return value == null || value.isBlank() ? fallback : Paths.get(value);
    }

    /** Whether the administrator fixed folder {@code key} for every user (a system property of that name). */
    private static boolean isFixed(String key) {
        return System.getProperty(key) != null;
    }

    /** The records database's folder. */
    public Path getSecondaryPath() {
        return isFixed("secondaryDir") ? Paths.get(System.getProperty("secondaryDir"))
                : folder("secondaryDir", getDataPath().resolve("database"));
    }

    public void setSecondaryDir(String folder) {
        preferences.setProperty("secondaryDir", folder);
    }

    public boolean isSecondaryFixed() {
        return isFixed("secondaryDir");
    }

    /** The folder the licence keys are checked in. */
    public Path getKeyCheckPath() {
        return isFixed("keyCheckDir") ? Paths.get(System.getProperty("keyCheckDir"))
                : folder("keyCheckDir", getDataPath().resolve("keys"));
    }

    public void setKeyCheckDir(String folder) {
        preferences.setProperty("keyCheckDir", folder);
    }

    public boolean isKeyCheckFixed() {
        return isFixed("keyCheckDir");
    }

    /** The folder auto-saved copies are kept in; empty where none is chosen. */
    public String getKeyDir() {
        return isFixed("keyDir") ? System.getProperty("keyDir") : preferences.getProperty("keyDir", "");
    }

    public void setKeyDir(String folder) {
        preferences.setProperty("keyDir", folder);
    }

    public boolean isKeyDirFixed() {
        return isFixed("keyDir");
    }

    /** The folder shared files are downloaded to for {@code profile}. */
    public String getDownloadPath(Profile profile) {
        return folder("downloadDir", getDataPath().resolve("downloads")).toString();
    }

    public void setDownloadDir(String folder) {
        preferences.setProperty("downloadDir", folder);
    }

    /** The library folder of {@code profile}. */
    public Path getLibraryPath(Profile profile) {
        return isFixed("libraryDir") ? Paths.get(System.getProperty("libraryDir"))
                : folder("libraryDir", getDataPath().resolve("library"));
    }

    public void setLibraryDir(String folder) {
        preferences.setProperty("libraryDir", folder);
    }

    public boolean isLibraryFixed() {
        return isFixed("libraryDir");
    }

    /** The folder shared files are cached in, made where {@code create}. */
    public Path getCacheDir(Profile profile, boolean create) {
        Path cache = getDataPath().resolve("cache");
        if (create) {
            cache.toFile().mkdirs();
        }
        return cache;
    }

    public boolean isCacheEnabled() {
        return Boolean.parseBoolean(preferences.getProperty("cacheEnabled"));
    }

    public void setCacheEnabled(String enabled) {
        preferences.setProperty("cacheEnabled", enabled);
    }

    public boolean isAutoSave() {
        return Boolean.parseBoolean(preferences.getProperty("autoSave"));
    }

    public void setAutoSave(String autoSave) {
        preferences.setProperty("autoSave", autoSave);
    }

    public boolean isToolTipEnabled() {
        return Boolean.parseBoolean(preferences.getProperty("toolTips", "true"));
    }

    public void setToolTipEnabled(boolean enabled) {
        preferences.setProperty("toolTips", String.valueOf(enabled));
        javax.swing.ToolTipManager.sharedInstance().setEnabled(enabled);
    }

    /** Keeps the look (theme) named {@code theme}. */
    public void setPath(String theme) {
        preferences.setProperty(THEME_KEY, theme);
    }

    /** Writes the preferences to their file. */
    public void save() {
        savePreferences();
    }

    /** Gives {@code profile} the preferences as its settings. */
    public void setProfile(Profile profile) {
        if (profile != null) {
            profile.getSettings().putAll(preferences);
        }
    }

    public static String getLanguage() {
        return getPreference("language");
    }

    public static void setLanguage(String language) {
        preferences.setProperty("language", language);
    }

    public static void setTheme(String theme) {
        preferences.setProperty(THEME_KEY, theme);
    }

    /** The language the program speaks: the chosen one, else the machine's. */
    public static String getLanguageCode() {
        String language = getLanguage();
        return language == null || language.isBlank() ? java.util.Locale.getDefault().getLanguage() : language;
    }

    /** Whether {@code lockFile} is held by another running instance of the program. */
    public static boolean isLocked(File lockFile) {
        try {
            String pid = Files.readString(lockFile.toPath()).trim();
            return !pid.equals(ProcessIds.currentId()) && ProcessIds.isAlive(pid);
        } catch (IOException e) {
            return false;
        }
    }

    /** The value of {@code key} in {@code settings} as text ("null" when it has none). */
    public static String normalize(PropertyMap settings, String key) {
        return String.valueOf(settings.get(key));
    }

    /**
     * {@code text} with each {@code ${key}} replaced by the value of {@code key} in {@code settings}, and
     * {@code ${root}} by the document's root folder; unknown keys stay when {@code keepUnknown} is set, else go.
     */
    public static String resolveWith(PropertyMap settings, boolean keepUnknown, Document3 document, String text) {
        return resolve(settings, keepUnknown, document == null ? null : document.getRootPath(), text);
    }

    /** As for a document, with the profile's folder as {@code ${root}}. */
    public static String resolveWith(PropertyMap settings, boolean keepUnknown, Profile profile, String text) {
        return resolve(settings, keepUnknown, profile == null ? null : profile.getLocation(), text);
    }

    private static String resolve(PropertyMap settings, boolean keepUnknown, Path root, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\$\\{([^}]*)}").matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String key = matcher.group(1);
            Object value = key.equals("root") && root != null ? root : settings.get(key);
            String replacement = value != null ? value.toString() : keepUnknown ? matcher.group() : "";
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(result).toString();
    }

    /**
     * The path that {@code key} names in {@code settings}, its placeholders resolved and, when relative, taken from
     * the document's root folder; null when the key has no value.
     */
    public static Path findPath(PropertyMap settings, String key, boolean keepUnknown, Document3 document) {
        String text = resolveWith(settings, keepUnknown, document, settings.getString(key));
        if (CollectionUtils.isBlank(text)) {
            return null;
        }
        Path path = Paths.get(text);
        return path.isAbsolute() || document == null ? path : document.getRootPath().resolve(path);
    }

    /** {@code path} made absolute, without "." and ".." steps. */
    public static Path normalize(Path path) {
        return path.toAbsolutePath().normalize();
    }

    /** {@code name} as a file name: letters, digits, dots and dashes kept, the rest made underscores. */
    public static String normalize(String name) {
        return name == null ? "" : name.trim().replaceAll("[^\\w.-]", "_");
    }

    public String getApplicationName() {
        return getName();
    }

    /** The classes folder or jar the program runs from. */
    public String getLaunchPath() {
        try {
            return new File(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            return System.getProperty("user.dir");
        }
    }

    /** The folder the program was installed in, ending with a separator. */
    public String getInstallDirectory() {
        return new File(getLaunchPath()).getParent() + File.separator;
    }

    public String getHomeDirectory() {
        return Paths.get(System.getProperty("user.home"), "." + normalize(getApplicationName())).toString();
    }

    public String getDataDirectory() {
        return Paths.get(getHomeDirectory(), "data").toString();
    }

    /** The panorama stitching program: the setting {@code stitcher}, else {@code tools/stitcher} in the data folder. */
    public String getToolPath() {
        return System.getProperty("stitcher", Paths.get(getDataDirectory(), "tools", "stitcher").toString());
    }

    public Path getDataPath() {
        return Paths.get(getDataDirectory());
    }

    public Path getSettingsPath() {
        return Paths.get(getHomeDirectory(), "settings");
    }

    /** The folder projects are made in by default. */
    public String getWorkDirectory() {
        return Paths.get(getHomeDirectory(), "work").toString();
    }

    public String getRegistryPath() {
        return Paths.get(getHomeDirectory(), "registry").toString();
    }

    /** The folder of the run's marker files and the project registry files. */
    public Path getStorageDirectory() {
        return Paths.get(getHomeDirectory(), "run");
    }

    /** The folder the registry's entry files are read from. */
    public Path getDirectory() {
        return getStorageDirectory();
    }

    /** The lock file of the data folder; with {@code create} it is written with this process's id. */
    public File getLockFile(boolean create) {
        File lock = getDataPath().resolve(ActionRegistry.LOCK_FILE_NAME).toFile();
        if (create) {
            try {
                Files.writeString(lock.toPath(), ProcessIds.currentId());
            } catch (IOException e) {
                Log.logger.warn(Log.stackTrace(e));
            }
        }
        return lock;
    }

    public String getVersionInfo() {
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.version");
    }

    /** The folder the program runs from. */
    public Path describe(Account account, boolean full) {
        return Paths.get(full ? getLaunchPath() : getInstallDirectory());
    }

    /** The active profile as the state description names it. */
    protected String describeProfile(Profile profile) {
        return profile == null ? "" : profile.getName();
    }

    public String getUserName() {
        return System.getProperty("user.name");
    }

    /** The program's name, which its registry entries are filed under. */
    public String getName() {
        return Workspace.getInstance().getAppName();
    }

    public String getVersion() {
        return Workspace.getInstance().getAppVersion();
    }

    public String getBaseDir() {
        return getHomeDirectory();
    }

    /** Whether the run is in safe mode. */
    public boolean isFlagged() {
        return ExportFormat.SafeMode.isEnabled();
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public String getOutput() {
        return output;
    }

    /** Adds {@code folder/name} to the folders resources are looked for in. */
    public void addSearchPath(String folder, String name) {
        searchPaths.add(Paths.get(folder, name));
    }

    public List<Path> getSearchPaths() {
        return searchPaths;
    }

    /** Makes the program's folders, reads the preferences and, without a licence yet, takes the stand-in. */
    public void initialize() {
        prepareDirectories();
        loadPreferences();
        if (this instanceof AppContext context && context.getProfile() == null) {
            context.setProfile(new SystemInfo(context, ApplicationType.MYSURVEYAPPLICATION));
        }
    }

    public boolean isInteractive() {
        return Workspace.getInstance() != null && Workspace.getInstance().isInteractive();
    }

    public void setMainClass(Class<?> mainClass) {
        this.mainClass = mainClass;
    }

    public void setProjectDirectory(String projectDirectory) {
        this.projectDirectory = projectDirectory;
    }

    public String getProjectDirectory() {
        return projectDirectory;
    }

    public void setProfileRegistry(ProfileRegistry profileRegistry) {
        this.profileRegistry = profileRegistry;
    }

    public ProfileRegistry getProfileRegistry() {
        return profileRegistry;
    }

    public boolean hasProject() {
        return project != null;
    }

    public void setDefaultProject(Project project) {
        if (this.project == null) {
            this.project = project;
        }
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public void prepareDirectories() {
        for (String folder : new String[] {getDataDirectory(), getSettingsPath().toString(), getWorkDirectory(),
                getRegistryPath(), getStorageDirectory().toString()}) {
            new File(folder).mkdirs();
        }
    }

    private Path preferencesFile() {
        return getSettingsPath().resolve("preferences.properties");
    }

    public void loadPreferences() {
        if (Files.exists(preferencesFile())) {
            try (Reader in = Files.newBufferedReader(preferencesFile())) {
                preferences.load(in);
            } catch (IOException e) {
                Log.logger.warn(Log.stackTrace(e));
            }
        }
        javax.swing.ToolTipManager.sharedInstance().setEnabled(isToolTipEnabled());
    }

    public void savePreferences() {
        try (Writer out = Files.newBufferedWriter(preferencesFile())) {
            preferences.store(out, null);
        } catch (IOException e) {
            Log.logger.warn(Log.stackTrace(e));
        }
    }

    /** The settings of the look of the program, the theme among them. */
    public Properties getEnvironmentSettings() {
        return preferences;
    }

    public void setReportPath(Path reportPath) {
        this.reportPath = reportPath;
    }

    public Path getReportPath() {
        return reportPath;
    }

    /** Ends the set-up: the preferences are saved and the data folder is locked for this process. */
    public void completeSetup() {
        savePreferences();
        getLockFile(true);
    }

    /** The administrator's authorisation file the preferences name, or null when none is asked for. */
    public Path getAuthorizationPath() {
        String file = preferences.getProperty("authorization.file");
        return file == null ? null : Paths.get(file);
    }

    public String getAuthorizationTitle() {
        return preferences.getProperty("authorization.title", getApplicationName());
    }

    public String getAuthorizationMessage() {
        return preferences.getProperty("authorization.message", String.valueOf(getAuthorizationPath()));
    }

    public boolean isArchivingEnabled() {
        return Boolean.parseBoolean(preferences.getProperty("archive"));
    }

    /** The open project's folder name. */
    public String getProjectFileName() {
        return project == null ? "" : Paths.get(project.getDirectory()).getFileName().toString();
    }

    public String getArchiveDirectory(Account account) {
        return Paths.get(getHomeDirectory(), "archives", normalize(account.getName())).toString();
    }

    public void putPermissions(String key, Permissions permissions) {
        session.put(key, permissions);
    }

    public void putRoles(String key, List<String> roles) {
        session.put(key, roles);
    }

    public Object get(String key) {
        return session.get(key);
    }

    /** {@code account}'s settings file (the default project's where there is none yet); with {@code create} a missing one is made. */
    public Path getProjectFile(Account account, boolean create) {
        Path file = getPath(account).resolve(Account.FILE_NAME);
        if (create && !Files.exists(file)) {
            try {
                Account.open(getPath(account), true);
            } catch (IOException e) {
                Log.logger.warn(Log.stackTrace(e));
            }
        }
        return file;
    }

    public Path resolve(Account account, boolean create) {
        return getProjectFile(account, create);
    }

    /** The project file's name, as a registry entry describes its project. */
    public String resolve(Account account) {
        return getProjectFile(account, false).toString();
    }

    /** The folder of the project's own files. */
    public Path lookup(Account account) {
        return getPath(account);
    }

    /** Saves the preferences before the program ends. */
    public boolean exit() {
        savePreferences();
        return true;
    }

    public static AppConfig getInstance() {
        return current();
    }

    public Path getSettingsDirectory() {
        return getSettingsPath();
    }

    /** The kind of the program's data set files, which the subscription folder is scanned for. */
    public static final Descriptor DESCRIPTOR = new Descriptor(FileType.MSZ.getExtension());

    /** The folder subscribed files arrive in, which the import scans: the library folder the options set. */
    public Path getSubscriptionDir() {
        return getLibraryPath();
    }

    public void setSubscriptionDir(Path folder) {
        setLibraryDir(folder.toString());
    }

    /** The folder of a profile's own files (the data folder where there is no profile); made with {@code create}. */
    public Path getProfileDir(Profile profile, boolean create) {
        Path folder = getDataPath().resolve(profile == null ? "default" : normalize(profile.getName()));
        if (create) {
            folder.toFile().mkdirs();
        }
        return folder;
    }

    /** The library the import takes files from: the library folder the options set. */
    public Path getLibraryPath() {
        return getLibraryPath(null);
    }

    /** The name the user takes part in validation under. */
    public String getModeName() {
        return getUserName();
    }

    /** A preference holding a list, its items split by {@code ;}; empty where it is not set. */
    public List<String> getStringList(String key) {
        String value = getPreference(key);
        List<String> list = new ArrayList<>();
        if (value != null) {
            for (String item : value.split(";")) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    /** A path with its placeholders resolved; with {@code create} its folder is made. */
    public String resolvePath(String path, boolean create) {
        String resolved = resolveWith(new PropertyMap(), true, (Profile) null, path);
        if (create) {
            new File(resolved).mkdirs();
        }
        return resolved;
    }

    /** The folder documents are worked on in. */
    public Path getWorkPath() {
        return Paths.get(getWorkDirectory());
    }

    /** The root of the shared folders documents are saved in: the first shared folder; null where none is set. */
    public Path getDefaultPath() {
        List<Path> shared = Workspace.getInstance().getFileHandler().getPaths();
        return shared.isEmpty() ? null : shared.get(0);
    }

    /** The name documents are saved under by default: the user's. */
    public String getDefaultName() {
        return getUserName();
    }

    /** The document name the preference {@code documentName} sets in place of the default; null where none. */
    public String getNameOverride() {
        return getPreference("documentName");
    }

    /** When these settings were made. */
    public Date getCreated() {
        return created;
    }

    /** The folder of {@code profile}'s files: its location, or the default project folder where it has none. */
    public Path getPath(Profile profile) {
        return profile != null && profile.getLocation() != null ? profile.getLocation() : AppPaths.defaultPath;
    }

    /** The folder of the items a profile can place: {@code items} in its folder. */
    public Path getItemFolder(Profile profile) {
        return getProfileDir(profile, false).resolve("items");
    }

    /** Sets the preference {@code key}. */
    protected static void setPreference(String key, String value) {
        preferences.setProperty(key, value);
    }
}
