/*
 * Starts the application and walks one launch from raw arguments to a running workspace.
 * createApplication picks an App flavour, and run prints build information and handles two early
 * options. runProject then goes through a fixed order: argument map, optional hand-off to a
 * running instance, the per-process file, path and install checks, language and locale, licence,
 * document and account, permissions, archiving, feature checks and finally workspace.start. Static
 * fields (remoteMode, skipChecks, extractedFile, instance, remoteClient) carry state between the
 * parsing helpers, the exit handler and the later notifyStarted and shutdown calls. Each failed
 * step returns its own ExitCode, and exitApp turns every non-success code into the process exit
 * status.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import kernel.bench.ClContext;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

/**
 * Concrete BaseLauncher. Every literal text it uses (option names, map keys, messages, file names)
 * is read by index from the static strings table, so a slot index and its meaning must stay in
 * step everywhere it is used.
 */
public class Launcher extends BaseLauncher {

    /**
     * Each key constant is filled in the static block from a table slot, and the method bodies
     * read those same slots directly. For example, outputKey and strings[167] refer to the same
     * interned string, so renumbering one use without the others breaks the lookup.
     */
    public static final String projectPathKey;

    public static final String sessionKey;

    public static final String configKey;

    public static final String dataKey;

    public static final String exportKey;

    public static final String fileKey;

    public static final String groupKey;

    public static final String headlessKey;

    public static final String interactiveKey;

    public static final String journalKey;

    public static final String debugKey;

    public static final String logKey;

    public static final String monitorKey;

    public static final String networkKey;

    public static final String outputKey;

    public static final String argumentKey;

    public static final String quietKey;

    /**
     * Same slot (184) that runProject reads as the verbose value and that parseClassArgs both
     * writes and searches for inside option tokens.
     */
    private static final String verboseKey;

    /**
     * Taken from ResourceLoader.getBasePath(). checkInstallFile appends it to the install
     * directory and, as a fallback, searches for it inside a system property value.
     */
    private static String jarFileName;

    /**
     * Set in runProject from the debug-key argument. When it is true, archiveProject returns
     * before doing any archiving.
     */
    private static boolean skipChecks;

    /**
     * Created on first use by getRemoteClient. Every caller (waitForRemote, runProject, shutdown)
     * goes through that getter rather than this field.
     */
    protected static RemoteClient remoteClient;

    /**
     * Last Launcher built; the constructor sets it. notifyStarted dereferences it without a null
     * check, so a Launcher must have been constructed before that call.
     */
    private static Launcher instance;

    /**
     * Set to true only inside parseOptions (handler 5). shouldRunRemote reads it to decide whether
     * to contact an already running instance first.
     */
    private static boolean remoteMode;

    /**
     * Its getExtension() result both names this process's file in getLicenceFile and selects stale
     * files in cleanOldLicences, so the two stay consistent.
     */
    public static final Descriptor projectFileType;

    /**
     * File created for this process by loadProtection. deleteLicenceFile removes it from the exit
     * handler and from exitApp; it stays null if loadProtection never ran.
     */
    protected static File extractedFile;

    /**
     * Table of 195 decoded entries built once in the static block. Nothing else writes to it after
     * initialisation.
     */
    private static final String[] strings;

    static {
        // decodes the string table, stored as two encoded blocks
        String[] decoded = new String[195];
        // Index of the next free slot. Each decoded chunk becomes exactly one table entry, in
        // order.
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Only the first chunk of a block has a fixed length. Every later chunk length is read
        // from the character that follows the previous chunk.
        int chunkLength = 11;
        // Starts at -1 because the loop increments before slicing, so the first chunk begins at
        // index 0.
        int position = -1;
        int key = 114;
        boolean lastBlock = false;
        // Consumes the first block, then swaps in the second block, and breaks only once the
        // second block is exhausted.
        while (true) {
            position++;
            char[] value = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // Every character of the chunk is XORed with key ^ mask, where the mask is picked from
            // seven fixed values by index % 7. For example, index 8 gives 8 % 7 = 1, mask 36, and
            // with key 114 the character is XORed with 114 ^ 36 = 86.
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 21;
                        break;
                    }
                    case 1: {
                        mask = 36;
                        break;
                    }
                    case 2: {
                        mask = 41;
                        break;
                    }
                    case 3: {
                        mask = 53;
                        break;
                    }
                    case 4: {
                        mask = 58;
                        break;
                    }
                    case 5: {
                        mask = 60;
                        break;
                    }
                    default: {
                        mask = 25;
                    }
                }
                value[index] = (char) (value[index] ^ (key ^ mask));
                index++;
            } while (index < value.length);
            // Interned so that the entries are the canonical instances of their text.
            decoded[count++] = new String(value).intern();
            // Moves position onto the length character after the chunk. For example, with the
            // first chunk at 0 and length 11, position becomes 11 and charAt(11) gives the next
            // length; the loop's position++ then starts the next chunk at 12.
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // lastBlock distinguishes the end of the first block, which switches data, from the
            // end of the second, which stops the loop.
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            // The second block is decoded with its own starting chunk length (3) and key (106),
            // while the mask cycle stays the same.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 3;
            position = -1;
            key = 106;
        }
        // The key constants below can only be assigned after the table is complete, because each
        // one is read from a slot.
        strings = decoded;
        interactiveKey = strings[40];
        networkKey = strings[162];
        outputKey = strings[167];
        projectPathKey = strings[122];
        configKey = strings[14];
        debugKey = strings[105];
        exportKey = strings[41];
        verboseKey = strings[184];
        fileKey = strings[33];
        groupKey = strings[8];
        quietKey = strings[88];
        dataKey = strings[1];
        headlessKey = strings[29];
        logKey = strings[13];
        monitorKey = strings[84];
        journalKey = strings[166];
        sessionKey = strings[175];
        argumentKey = strings[86];
        // Must be assigned here in the static block, after the table, so that checkInstallFile
        // sees a value on its first call.
        jarFileName = ResourceLoader.getBasePath();
        skipChecks = false;
        projectFileType = new ExactNameMatcher(Launcher.strings[168]);
    }

    /**
     * Creates the client only when first asked, so a launch that never reaches remote handling
     * does not build one through this path.
     */
    protected static RemoteClient getRemoteClient() {
        if (remoteClient == null) {
            remoteClient = new RemoteClient();
        }
        return remoteClient;
    }

    /**
     * Records itself as the current instance, replacing any previously constructed Launcher.
     */
    protected Launcher() {
        instance = this;
    }

    public static void main(String[] args) {
        launch(new Launcher(), args);
    }

    /**
     * SUCCESS does not call System.exit, so the JVM keeps running as long as the started
     * application has live non-daemon threads. Every other code exits with its enum ordinal, so
     * reordering ExitCode constants changes the process exit statuses seen by callers.
     */
    @Override
    protected void exitApp(ExitCode exitCode) {
        if (exitCode != ExitCode.SUCCESS) {
            if (exitCode == ExitCode.USER_ABORT
                    || exitCode == ExitCode.LICENCE_REJECTED
                    || exitCode == ExitCode.NOTALLOAWED_BYADMIN) {
                // These three codes also remove this process's file, so that the next launch does
                // not treat it as stale.
                deleteLicenceFile();
            }
            System.exit(exitCode.ordinal());
        }
    }

    /**
     * Logging is set up first so that application construction and everything after it can log.
     * CommandLineApp wins whenever it accepts the arguments. Next comes a non-null ConsolePrompter
     * factory, and only then the MapCommandApp-or-App factory chosen on the line below.
     */
    @Override
    protected App createApplication(String[] params) {
        prepareLogging();
        if (CommandLineApp.accepts(params)) {
            return new CommandLineApp();
        }
        Supplier<App> factory = MapCommandApp.accepts(params) ? MapCommandApp::new : App::new;
        var consolePromptFactory = ConsolePrompter.forArguments(params);
        if (consolePromptFactory != null) {
            return (App) consolePromptFactory.get();
        }
        return factory.get();
    }

    /**
     * Initialises the workspace, loads build information, scans for two options that act before
     * any project work, then delegates to runProject. Any exception from runProject becomes an
     * error dialog plus FAILED.
     */
    @Override
    protected ExitCode run(Workspace app, String[] params) {
        var eval = BranchFlags.primary();
        app.initialize();
        Path projectPath = null;
        l0:
        {
            // In debug mode the build information comes from three classpath property resources.
            // Otherwise it comes from the manifest of the jar holding Launcher. After an
            // IOException in debug mode, the flag decides whether the manifest is also tried.
            if (Debug.isActive()) {
                try {
                    var launcherProperties = new Properties();
                    launcherProperties.load(getClass().getClassLoader().getResourceAsStream(Launcher.strings[189]));

                    var workspaceProperties = new Properties();
                    workspaceProperties.load(Workspace.class.getClassLoader().getResourceAsStream(Launcher.strings[180]));

                    var extraProperties = new Properties();
                    extraProperties.load(getClass().getClassLoader().getResourceAsStream(Launcher.strings[20]));

                    BuildInfo.loadBuildProperties(workspaceProperties, launcherProperties, extraProperties);
                    break l0;
                } catch (IOException ex) {
                    Log.logger.debug(Log.stackTrace(ex));
                    if (eval != 0) {
                        break l0;
                    }
                }
            }
            try {
                // Resolves the code-source location to a file. When Launcher is not loaded from a
                // jar, opening it as a JarFile fails with IOException, which is only logged at
                // debug level.
                URI location = Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
                System.out.println(Launcher.strings[58] + location);
                File jarFile = Paths.get(location).toFile();
                System.out.println(Launcher.strings[142] + jarFile + "");
                try (var jar = new JarFile(jarFile)) {
                    var manifest = jar.getManifest();
                    BuildInfo.readManifest(manifest);
                } catch (IOException ex) {
                    Log.logger.debug(Log.stackTrace(ex));
                }
            } catch (URISyntaxException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }
        System.out.println(Launcher.strings[92] + String.join(Launcher.strings[69], params));
        // Options match case-insensitively because each one is lowercased. The hashCode switch
        // picks a candidate and equals() confirms it, so a colliding string with another hash is
        // never taken for an option.
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                String param = params[i].toLowerCase();
                switch (param.hashCode()) {
                    case -1138322739:
                        if (param.equals(Launcher.strings[137])) {
                            System.out.println(Launcher.strings[145]);
                            // Takes the next argument as the project path and skips it. The option
                            // must not be last: params[++i] would then throw
                            // ArrayIndexOutOfBoundsException, which is outside the try below and
                            // so escapes run.
                            projectPath = Paths.get(params[++i]).toAbsolutePath();
                        }
                        break;
                    case 1513:
                        if (param.equals(Launcher.strings[10])) {
                            // Prints version and timestamp and returns SUCCESS before any licence,
                            // path or project work. exitApp then ends without calling System.exit.
                            System.out.println(Launcher.strings[183] + BuildInfo.getDisplayVersion() + Launcher.strings[102] + BuildInfo.getTimestamp());
                            return ExitCode.SUCCESS;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        System.out.println(Launcher.strings[128]);
        // Start of the timing window that runProject logs with logElapsed before starting the
        // workspace.
        Log.startTime = Log.now();
        try {
            return runProject(app, params, projectPath);
        } catch (Exception ex) {
            l2:
            {
                // With no logger the trace always goes to stderr. With a logger, the flag decides
                // whether it goes to stderr as well.
                if (Log.logger != null) {
                    Log.logger.error(Log.stackTrace(ex));
                    if (eval != 0) {
                        break l2;
                    }
                }
                System.err.println(Log.stackTrace(ex));
            }
            app.showDialog(new Messages(Launcher.strings[115], Log.stackTrace(ex)), new Messages(Launcher.strings[50]), Severity.ERROR, null);
            return ExitCode.FAILED;
        }
    }

    /**
     * Runs the launch steps in a fixed order and returns the first failing step's ExitCode. Once a
     * licence exists, failures go through finish so that its leased flag is cleared. Later steps
     * rely on earlier ones: setupPaths and appContext.initialize must run before the language and
     * registry paths are read, and the account must be resolved before permissions, archiving and
     * feature checks.
     */
    private ExitCode runProject(Workspace workspace, String[] args, Path projectPath) {
        var evaluation = BranchFlags.secondary();
        Map<String, String> argsMap = parseArgs(args);
        AppContext appContext = AppContext.getInstance();

        if (argsMap.containsKey(Launcher.strings[149])) {
            // Boolean.parseBoolean is true only for "true" in any case. A missing value (null) or
            // any other text gives false.
            workspace.setVerbose(Boolean.parseBoolean(argsMap.get(Launcher.strings[184])));
        }

        if (argsMap.containsKey(Launcher.strings[167])) {
            appContext.setOutput(argsMap.get(Launcher.strings[167]));
        }

        // The account document is loaded straight from the project path only when the command-line
        // app accepts these arguments and both keys are present.
        if (argsMap.containsKey(Launcher.strings[34]) && argsMap.containsKey(Launcher.strings[122])) {
            if (CommandLineApp.accepts(args)) {
                Document3.load(Paths.get(argsMap.get(Launcher.strings[122])), Account.class, Account.TYPE);
            }
        }

        Messages2.initialize();
        ShaderAttributes.initialize();
        Log.logger.info(Launcher.strings[187]);

        // When another running instance accepted the request, this launch ends with SUCCESS before
        // touching per-process files, paths or licences.
        if (!shouldRunRemote(argsMap)) {
            Log.logger.info(Launcher.strings[192]);
            return ExitCode.SUCCESS;
        }

        // Must come before any exit that deletes the per-process file. It removes stale files from
        // dead processes, creates this process's file and registers its deletion on exit.
        loadProtection(appContext, workspace);
        // Defaults are applied here. prepareProject later applies the context's own environment
        // settings over them.
        Environment5.apply(Environment5.defaults());

        setupPaths(projectPath, appContext);
        appContext.addSearchPath(appContext.getDataDirectory(), Launcher.strings[5]);

        if (Debug.isActive()) {
            appContext.addSearchPath(appContext.getDataDirectory(), Launcher.strings[136]);
        }

        // A configured authorization file that is missing blocks the launch with
        // NOTALLOAWED_BYADMIN, which exitApp also treats as a reason to delete the per-process
        // file.
        if (!checkProjectPath(workspace, appContext)) {
            return ExitCode.NOTALLOAWED_BYADMIN;
        }

        if (!checkInstallFile(workspace, appContext)) {
            return ExitCode.FAILED;
        }

        appContext.initialize();
        l0:
        {
            // Runs only when no language is configured. Interactive contexts show a selection
            // frame, and a cancelled frame leaves the language blank. Non-interactive contexts use
            // LanguageChooser seeded with the JVM default language; after an interactive choice,
            // the flag decides whether that chooser also runs.
            if (CollectionUtils.isBlank(AppConfig.getLanguage())) {
                String language = Locale.getDefault().getLanguage();
                if (appContext.isInteractive()) {
                    var frameHolder = new FrameHolder(null, null, language);
                    frameHolder.setVisible(true);
                    if (!frameHolder.confirmed) {
                        break l0;
                    }
                    AppConfig.setLanguage(frameHolder.selectedLanguage);
                    if (evaluation == 0) {
                        break l0;
                    }
                }
                var setupDialog = new LanguageChooser();
                setupDialog.setDefaultLanguage(language);
                AppConfig.setLanguage(setupDialog.getLanguage());
            }
        }

        // The locale becomes the JVM default and is pushed to messages and observables.
        // refreshFormats runs after setDefault so that formats pick up the new default.
        Locale locale = new Locale(AppContext.getLanguageCode());
        Locale.setDefault(locale);
        Messages2.setLocale(locale);
        Observables.setLocale(locale);
        CollectionUtils.refreshFormats();
        Observables.applyLocale(locale);

        System.out.println(Launcher.strings[66] + locale.getLanguage());
        String workDir = appContext.getWorkDirectory();
        System.out.println(Launcher.strings[108] + workDir);
        System.out.println(Launcher.strings[147] + appContext.getHomeDirectory());
        String registryPath = appContext.getRegistryPath();
        System.out.println(Launcher.strings[53] + registryPath);
        System.out.println(Launcher.strings[81] + System.getenv(Launcher.strings[35]));
        System.out.println(Launcher.strings[104] + appContext.getRegistryPath());

        String profileName = appContext.getProfileName();
        ProfileRegistry profileRegistry = new ProfileRegistry(workDir, profileName);
        // Overridable hook that loads profile registry entries before the licence and document
        // steps use the registry.
        initProject(appContext, profileRegistry);

        var licence = loadLicence(appContext, argsMap);
        // Returned directly without finish, because there is no valid licence whose lease needs
        // clearing.
        if (licence == null || !licence.isValid()) {
            return ExitCode.LICENCE_REJECTED;
        }

        Document3 document;
        if (Workspace.getStartOptions().useDefaultDocument()) {
            document = new DefaultDocument();
        } else {
            // A default document is used when the start options ask for one; otherwise the
            // workspace opens one from the arguments, context and registry.
            document = workspace.openDocument(argsMap, appContext, profileRegistry);
        }

        // A null document means no document was chosen or opened. It is treated as a user abort,
        // which exitApp also uses to delete the per-process file.
        if (document == null) {
            Log.logger.warn(Launcher.strings[63]);
            return finish(ExitCode.USER_ABORT, licence);
        }

        if (argsMap.containsKey(Launcher.strings[105])) {
            // Boolean.valueOf is true only for "true" in any case, so any other value, or none,
            // leaves archiving enabled.
            skipChecks = Boolean.valueOf(argsMap.get(Launcher.strings[105]));
        }

        // The pattern match fails for both null and any non-Account result, and both cases end
        // with NO_PROJECT.
        if (!(AppContext3.resolve(document, appContext, profileRegistry) instanceof Account account)) {
            Log.logger.info(Launcher.strings[79]);
            Log.logger.error(Launcher.strings[96]);
            workspace.showDialog(new Messages(Launcher.strings[113]),
                    new Messages(Launcher.strings[158]),
                    Severity.ERROR, null);
            return finish(ExitCode.NO_PROJECT, licence);
        }

        // A missing permission set and a permission set that rejects the current profile both end
        // with PROJECT_SECURITY, but they show different messages and icons.
        var perm = account.getPermissions();
        if (perm == null) {
            workspace.showDialog(new Messages(Launcher.strings[177]),
                    new Messages(Launcher.strings[153]),
                    Severity.ERROR, ResourceLoader.getDefaultIcon());
            return finish(ExitCode.PROJECT_SECURITY, licence);
        }

        if (!perm.allows(appContext.getProfileName())) {
            workspace.showDialog(new Messages(Launcher.strings[185]),
                    new Messages(Launcher.strings[151]),
                    Severity.ERROR, ResourceLoader.getRootIcon());
            return finish(ExitCode.PROJECT_SECURITY, licence);
        }

        // Permissions and roles are stored in the context under table keys so that later code can
        // look them up.
        appContext.putPermissions(Launcher.strings[55], perm);
        var roles = perm.getRoles();
        appContext.putRoles(Launcher.strings[190], roles);

        appContext.addSearchPath(account.getDirectory(), Launcher.strings[3]);

        // When the registry has an entry for this account, the entry is bound to the account id,
        // touched, and its settings are applied to the account. The stored options are then
        // installed with their loaded flag set to false.
        Profile profile = profileRegistry.findEntry(registryPath, account);
        if (profile != null) {
            profile.setProjectId(account.getId());
            profile.touch();
            account.applySettings(profile.getSettings());
            Settings3 options = new Settings3(profile);
            options.isLoaded(false);
            AppContext3.getInstance().setOptions(options);
        }

        Level logLevel = Level.INFO;
        // Debug logging is switched on only when the mode value equals slot 178. A missing mode
        // falls back to slot 15 and stays at INFO.
        String mode = argsMap.getOrDefault(Launcher.strings[44], Launcher.strings[15]);
        if (mode.equals(Launcher.strings[178])) {
            Workspace.debugMode = true;
            logLevel = Level.DEBUG;
        }
        Workspace.setLogLevel(logLevel);

        // The report is created with the chosen level, and its path is handed to prepareProject,
        // which stores it only when it is present.
        Path reportPath = DiagnosticReport.create(profileRegistry, appContext, account, logLevel);
        Log.logger.info(Launcher.strings[154] + String.join(Launcher.strings[62], args));
        Log.logger.info(Launcher.strings[17] + Workspace.describe().toString());

        initNotifier(argsMap);
        registerJavaCommand(argsMap);

        prepareProject(appContext, profileRegistry, account, reportPath);

        Path persistDir = appContext.getStorageDirectory();
        // The registry is saved for this account to the registry path in the storage directory.
        // The file chooser then starts in the account's project file location.
        profileRegistry.saveXml(account, false, appContext.getRegistryPath(), persistDir);
        FileChooser.setDefaultDirectory(appContext.getProjectFile(account, false).toFile());

        archiveProject(args, appContext, profileRegistry, account);

        DecimalFormatSymbols fmt = new DecimalFormatSymbols(Locale.getDefault());
        fmt.setDecimalSeparator('.');
        fmt.setGroupingSeparator(' ');

        // A locked lock file means another launch holds the project, so this one stops with
        // DUPLICATE_PROJECT.
        if (AppContext.isLocked(appContext.getLockFile(false))) {
            workspace.showDialog(new Messages(Launcher.strings[82]),
                    new Messages(Launcher.strings[93]),
                    Severity.ERROR, ResourceLoader.getDefaultIcon());
            return finish(ExitCode.DUPLICATE_PROJECT, licence);
        }

        ExitCode featureCheck = checkFeatures(workspace, appContext, licence, account);
        if (featureCheck != ExitCode.SUCCESS) {
            return finish(featureCheck, licence);
        }

        Log.logger.info(Launcher.strings[28]);
        // Logs the time since run() set startTime, then resets it so later timing is measured from
        // workspace start.
        Log.logElapsed(Launcher.strings[90], Log.startTime);
        Log.startTime = Log.now();

        ExitCode result = workspace.start(appContext, document, argsMap);
        // The remote service is registered only after a successful start and only for App
        // workspaces. That makes this instance reachable by later launches running in remote mode.
        if (result == ExitCode.SUCCESS && workspace instanceof App) {
            getRemoteClient().register(((App) workspace).getRemoteService());
        }
        return result;
    }

    /**
     * Tries three sources in order: the licence file in the data path, then a key from the
     * arguments or a key file, then non-interactive activation. A valid file licence ends the
     * search. With a key, the flag decides whether activation also runs. null can come only from
     * activateLicence.
     */
    private SystemInfo loadLicence(AppContext appContext, Map<String, String> args) {
        var evaluation = BranchFlags.secondary();
        String licenceFileContent = readLicenseFile(appContext);
        SystemInfo info = null;
        l1:
        {
            if (!CollectionUtils.isBlank(licenceFileContent)) {
                info = new SystemInfo(appContext, licenceFileContent);
                appContext.setProfile(info);
                if (info.isValid()) {
                    break l1;
                }
            }
            String key = resolveLicenceKey(appContext, args);
            if (key != null) {
                info = createLicenceFromKey(appContext, key);
                if (evaluation == 0) break l1;
            }

            info = activateLicence(appContext);
        }
        return info;
    }

    /**
     * Returns null both when no context is given and when the file cannot be read. A read failure
     * is logged only at debug level.
     */
    private String readLicenseFile(AppContext appContext) {
        if (appContext != null) {
            Path licencePath = appContext.getDataPath().resolve(Launcher.strings[68]);
            try {
                String content = AppPaths.readString(licencePath);
                Log.logger.info(Launcher.strings[60], content);
                return content;
            } catch (IOException e2) {
                Log.logger.debug(e2.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Clears the leased flag of a leased licence before the exit code goes back to run. A null
     * licence is ignored.
     */
    private ExitCode finish(ExitCode code, SystemInfo licence) {
        if (licence != null && licence.isLeased()) {
            licence.setLeased(false);
        }
        return code;
    }

    private String resolveLicenceKey(AppContext appContext, Map<String, String> args) {
        // A key option given without a value is stored as an empty string by parseKeyArg. It is
        // still returned here, so the key file is then not read.
        if (args.containsKey(Launcher.strings[86])) {
            return args.get(Launcher.strings[86]);
        }
        try {
            Path keyPath = appContext.getDataPath().resolve(Launcher.strings[59]);
            String key = AppPaths.readString(keyPath);
            Log.logger.info(Launcher.strings[179]);
            return key;
        } catch (IOException e2) {
            Log.logger.debug(e2.getMessage());
            return null;
        }
    }

    /**
     * Records Launcher as the main class. The project directory is set to the parent of the path
     * given by run's project-path option; without that option it is left unchanged.
     */
    private void setupPaths(@Nullable Path projectPath, @NonNull AppContext appContext) {
        appContext.setMainClass(Launcher.class);
        if (projectPath != null) {
            appContext.setProjectDirectory(projectPath.getParent().toString());
        }
    }

    /**
     * First looks for the jar as the install directory joined directly to jarFileName. If it is
     * not there and the property value mentions the jar name, it keeps the text before the
     * character that precedes the first match and appends the name again. When neither file
     * exists, an error is shown and the launch ends with FAILED.
     */
    private boolean checkInstallFile(Workspace workspace, AppContext appContext) {
        String fullPath = appContext.getInstallDirectory() + jarFileName;
        File f = new File(fullPath);
        boolean exists = f.exists();
        if (!exists) {
            System.err.println(Launcher.strings[141] + fullPath);
            String classpath = System.getProperty(Launcher.strings[56])
                    .replace(Launcher.strings[45], " ");
            if (classpath.contains(jarFileName)) {
                classpath = classpath.substring(
                        0,
                        classpath.indexOf(jarFileName) - 1
                ) + "" + jarFileName;
                f = new File(classpath);
                exists = f.exists();
            }
        }
        if (!exists) {
            workspace.showMessage(
                    new Messages(Launcher.strings[109], f.getAbsolutePath()),
                    new Messages(Launcher.strings[194]),
                    Severity.ERROR,
                    null
            );
            return false;
        }
        return true;
    }

    /**
     * The client context starts unless the option value equals slot 15. When the option is absent,
     * slot 38 is used as the default.
     */
    private void initNotifier(Map<String, String> args) {
        String notifierPath = args.getOrDefault(Launcher.strings[99], Launcher.strings[38]);
        if (!notifierPath.equals(Launcher.strings[15])) {
            ClContext.getInstance().start();
        }
    }

    /**
     * The Optional is empty when the platform does not report the command of the current process.
     */
    public static Optional<String> getCommandPath() {
        return ProcessHandle.current().info().command();
    }

    /**
     * Registration is allowed when the option is absent or equals slot 15. The path of the running
     * executable is looked up first and added only when the lookup returns blank. Exceptions from
     * the lookup or the add are logged and not rethrown.
     */
    private void registerJavaCommand(Map<String, String> args) {
        var evaluation = BranchFlags.primary();
        boolean registerIfMissing = args.getOrDefault(Launcher.strings[188], Launcher.strings[15])
                .equals(Launcher.strings[15]);
        // Optional.get() throws NoSuchElementException when no command is reported. That happens
        // before the try below, so it reaches run's catch and the launch ends with FAILED.
        String javaPath = getCommandPath().get();
        Log.logger.info(Launcher.strings[100], javaPath);
        try {
            String existingPath = ProcessChecker.query(Launcher.strings[57], javaPath);
            l2:
            {
                if (!CollectionUtils.isBlank(existingPath)) {
                    break l2;
                }
                Log.logger.info(Launcher.strings[54]);
                if (!registerIfMissing) {
                    return;
                }
                Log.logger.info(Launcher.strings[135]);
                ProcessChecker.add(Launcher.strings[24], javaPath, Launcher.strings[31]);
                Log.logger.info(Launcher.strings[71], javaPath);
                if (evaluation != 0) {
                    return;
                }
            }
            Log.logger.info(Launcher.strings[186], existingPath);
        } catch (Exception e) {
            Log.logger.error(Launcher.strings[42], Log.stackTrace(e));
        }
    }

    /**
     * The registry must be set before the default project is chosen. Directories and preferences
     * are prepared before the environment settings are applied, and completeSetup runs last, once
     * the account is the current project.
     */
    private void prepareProject(AppContext appContext, ProfileRegistry profileRegistry,
                                Account account, Path reportPath) {
        appContext.setProfileRegistry(profileRegistry);
        if (!appContext.hasProject()) {
            appContext.setDefaultProject((Project) account);
        }
        appContext.prepareDirectories();
        appContext.loadPreferences();
        Environment5.apply(appContext.getEnvironmentSettings());
        if (!CollectionUtils.isMissing(reportPath)) {
            appContext.setReportPath(reportPath);
        }
        appContext.setProject((Project) account);
        appContext.completeSetup();
    }

    /**
     * Runs checks in order and returns LICENCE_REJECTED at the first failure: licence
     * verification, then the smart-only flag, then protected or locked accounts without protected
     * reading, then creator use without the creator feature.
     */
    private ExitCode checkFeatures(Workspace workspace, AppContext appContext,
                                   SystemInfo licence, Account account) {
        Log.logger.info(Launcher.strings[157]);
        if (ExportFormat.EVAL.isEnabled()) {
            ExportFormat.EVAL.setEnabled(true);
        }
        if (!isLicenceValid(licence, account, appContext)) {
            workspace.showMessage(
                    new Messages(Launcher.strings[21]),
                    new Messages(Launcher.strings[89]),
                    Severity.ERROR, null
            );
            return ExitCode.LICENCE_REJECTED;
        }
        if (ExportFormat.SMART_ONLY.isEnabled()) {
            workspace.showMessage(
                    new Messages(Launcher.strings[47]),
                    new Messages(Launcher.strings[93]),
                    Severity.ERROR, null
            );
            return ExitCode.LICENCE_REJECTED;
        }
        // Protected and locked accounts each need the protected-reading feature. They are checked
        // separately so that each shows its own message.
        if (!ExportFormat.ProtectedProjectReading.isEnabled() && account.isProtected()) {
            workspace.showMessage(
                    new Messages(Launcher.strings[144]),
                    new Messages(Launcher.strings[91]),
                    Severity.ERROR, ResourceLoader.getRootIcon()
            );
            return ExitCode.LICENCE_REJECTED;
        }
        if (!ExportFormat.ProtectedProjectReading.isEnabled() && account.isLocked()) {
            workspace.showMessage(
                    new Messages(Launcher.strings[26]),
                    new Messages(Launcher.strings[170]),
                    Severity.ERROR, ResourceLoader.getRootIcon()
            );
            return ExitCode.LICENCE_REJECTED;
        }
        if (!ExportFormat.MSCREATOR.isEnabled() && workspace.usesCreator()) {
            workspace.showMessage(
                    new Messages(Launcher.strings[126]),
                    new Messages(Launcher.strings[85]),
                    Severity.ERROR, ResourceLoader.getRootIcon()
            );
            return ExitCode.LICENCE_REJECTED;
        }
        return ExitCode.SUCCESS;
    }

    /**
     * Short-circuit evaluation: the LicenseChecker is built only after the licence verifies
     * itself.
     */
    protected boolean isLicenceValid(SystemInfo licence, Account account, AppContext appContext) {
        return licence.verify() && new LicenseChecker(null, appContext, account).getValidated();
    }

    /**
     * Verifies without user interaction. For CRYPTLEX licences an activation attempt is made,
     * after which verification runs again. Returns null when verification still fails.
     */
    protected SystemInfo activateLicence(AppContext appContext) {
        SystemInfo info = new SystemInfo(appContext, ApplicationType.MYSURVEYAPPLICATION);
        appContext.setProfile(info);
        info.setInteractive(false);
        if (info.verify()) return info;
        if (info.getKind() == LicenceKind.CRYPTLEX) {
            Launcher2.activate(null, appContext);
        }
        return info.verify() ? info : null;
    }

    /**
     * Builds the licence from the key and registers it as the context profile without verifying
     * it. runProject's isValid check rejects it if needed.
     */
    private SystemInfo createLicenceFromKey(AppContext appContext, String key) {
        SystemInfo info = new SystemInfo(appContext, ApplicationType.MYSURVEYAPPLICATION, key, true);
        appContext.setProfile(info);
        return info;
    }

    protected void initProject(AppContext appContext, ProfileRegistry profileRegistry) {
        profileRegistry.loadEntries(appContext);
    }

    /**
     * Passes when no authorization path is configured. When the file exists the result is also
     * true, depending on the flag. Otherwise the context's authorization title and message are
     * shown as a warning and false is returned.
     */
    private boolean checkProjectPath(Workspace workspace, AppContext appContext) {
        int eval = BranchFlags.primary();
        Path authorizationPath = appContext.getAuthorizationPath();
        if (CollectionUtils.isMissing(authorizationPath) || authorizationPath.toFile().exists()) {
            if (CollectionUtils.isMissing(authorizationPath)) return true;
            Log.logger.info(Launcher.strings[143] + authorizationPath);
            if (eval != 0) return true;
        }
        Log.logger.info(Launcher.strings[22] + authorizationPath);
        workspace.showTextMessage(
                new Text(appContext.getAuthorizationTitle()),
                new Text(appContext.getAuthorizationMessage()),
                Severity.WARNING, null
        );
        Log.logger.info(Launcher.strings[16]);
        return false;
    }

    /**
     * Zips the project folder into an archive named after the account. It is skipped in debug
     * mode, when skipChecks is set, or when archiving is disabled. IOExceptions are logged and
     * swallowed, so a failed archive never stops the launch.
     */
    private void archiveProject(String[] args, AppContext appContext, ProfileRegistry profileRegistry, Account account) {
        int eval = BranchFlags.primary();
        if (Debug.isActive()) return;
        if (skipChecks) {
            Log.logger.info(Launcher.strings[159]);
            return;
        }
        if (!appContext.isArchivingEnabled()) {
            Log.logger.info(Launcher.strings[72]);
            return;
        }

        String projectFileName = appContext.getProjectFileName();
        Path projectFolder = Paths.get(appContext.getInstallDirectory(), projectFileName);

        try {
            String accountName = account.getName();
            String archiveName = Launcher.strings[120] + accountName + Launcher.strings[131];
            Path fallbackPath = Paths.get(System.getProperty(Launcher.strings[94]), Launcher.strings[114]);
            Path archivePath = null;
            boolean folderOk = false;

            // A bad archive directory only gets logged here. archivePath stays null, and the
            // fallback below takes over.
            try {
                archivePath = Paths.get(appContext.getArchiveDirectory(account));
            } catch (Exception ex) {
                Log.logger.error(Launcher.strings[163] + appContext.getArchiveDirectory(account));
            }

            // The directory counts as usable when it already exists or mkdirs succeeds. A missing
            // path or a failed mkdirs switches to the fallback path built from a system property.
            if (!CollectionUtils.isMissing(archivePath)) {
                folderOk = true;
                if (!archivePath.toFile().exists()) {
                    folderOk = archivePath.toFile().mkdirs();
                }
            }

            if (!folderOk) {
                Log.logger.error(Launcher.strings[171] + archivePath + Launcher.strings[150]);
                archivePath = fallbackPath;
            }

            // Each occurrence of the option followed by a value replaces the project folder, so
            // the last one wins. An occurrence as the final argument is ignored.
            for (int i = 0; i < args.length; i++) {
                if (!Launcher.strings[52].equals(args[i]))
                    continue;
                if (i < args.length - 1) {
                    projectFolder = Paths.get(args[++i]);
                }
            }

            Log.logger.info(Launcher.strings[152] + projectFolder + Launcher.strings[12] + archivePath);
            Path targetZipPath = archivePath.resolve(archiveName);
            ZipArchive archiver = ZipArchive.of(projectFolder.toFile());
            // With the parent as base directory, archive entries keep the project folder's own
            // name as their first path element.
            archiver.setBaseDirectory(projectFolder.getParent());
            archiver.setProperty(Launcher.strings[111], account.getId().toString());
            archiver.addFolder(projectFolder);

            // Any archive already at the target is opened only to log its entry count and size
            // before saveTo writes the new one to the same path.
            ZipArchive verifier = ZipArchive.open(targetZipPath);
            Log.logger.info(Launcher.strings[132] + projectFolder + Launcher.strings[112] + targetZipPath);
            if (verifier != null) {
                Log.logger.info(Launcher.strings[30] + verifier.getEntryCount() + Launcher.strings[23] + verifier.getSize());
            }

            if (!archiver.saveTo(targetZipPath)) {
                Log.logger.error(Launcher.strings[182]);
                if (eval != 0) {
                    return;
                }
            }

            Log.logger.info(Launcher.strings[134]);
        } catch (IOException e) {
            Log.logger.error(Launcher.strings[110]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Names the file after the current process id plus the matcher's extension, so each running
     * process owns exactly one file in the directory.
     */
    public static File getLicenceFile(Path directory) {
        String fileName = ProcessIds.currentId() + projectFileType.getExtension();
        Path fullPath = directory.resolve(fileName);
        return fullPath.toFile();
    }

    /**
     * Deletes files with the extension whose base name is not a live process id. Returns true when
     * at least one such file was found, even if its delete failed. A missing directory or a failed
     * listing returns false, and in debug mode it also returns false after deletions.
     */
    public static boolean cleanOldLicences(Path directory) {
        var evaluation = BranchFlags.primary();
        if (!CollectionUtils.isMissing(directory) && directory.toFile().exists()) {
            File[] filesArray = directory.toFile().listFiles(
                    (dir, name) -> name.toLowerCase().endsWith(projectFileType.getExtension())
            );
            if (filesArray == null) {
                Log.logger.warn(Launcher.strings[73]);
                return false;
            }
            boolean anyDeleted = false;
            for (File f : filesArray) {
                // FilenameUtils.getBaseName strips the extension, so the id checked is exactly the
                // part getLicenceFile put before it.
                if (!ProcessIds.isAlive(FilenameUtils.getBaseName(f.getName()))) {
                    Log.logger.warn(Launcher.strings[124] + f);
                    if (!f.delete()) {
                        Log.logger.error(Launcher.strings[36] + f);
                    }
                    anyDeleted = true;
                }
            }
            if (Debug.isActive() && anyDeleted) {
                Log.logger.error(Launcher.strings[9]);
                return false;
            }
            return anyDeleted;
        }
        Log.logger.warn(Launcher.strings[118]);
        return false;
    }

    /**
     * A stale file shows that a process which is no longer running did not remove its file. Unless
     * safe mode is already on, the user is asked whether to turn it on. After that this process's
     * own file is created, and an exit handler that deletes it is registered.
     */
    private static boolean loadProtection(AppContext appContext, Workspace workspace) {
        Path dataPath = appContext.getStorageDirectory();
        var deleted = cleanOldLicences(dataPath);
        if (deleted && !ExportFormat.SafeMode.isEnabled()) {
            var msg = workspace.ask(
                    new Messages(Launcher.strings[19]),
                    new Messages(Launcher.strings[121]),
                    Severity.QUESTION
            );
            if (msg) {
                ExportFormat.SafeMode.setEnabled(true);
            }
        }
        extractedFile = getLicenceFile(dataPath);
        Log.logger.debug(Launcher.strings[80] + extractedFile);
        if (!AppPaths.createFile(extractedFile)) {
            Log.logger.error(Launcher.strings[169]);
            return false;
        }
        // Registered only after the file was created, so the handler deletes a file that this
        // process made.
        Workspace.addExitHandler(ws -> deleteLicenceFile(), new ItemTitle(Launcher.strings[77]));
        return true;
    }

    /**
     * Returns false when no file was ever set, true when it is already gone, and otherwise the
     * result of the delete. The path is logged before the null check, so an unset file logs as
     * null.
     */
    public static boolean deleteLicenceFile() {
        Log.logger.info(Launcher.strings[117] + extractedFile);
        if (extractedFile == null) {
            return false;
        }
        if (!extractedFile.exists()) {
            return true;
        }
        return extractedFile.delete();
    }

    /**
     * Outside remote mode the launch always continues locally. In remote mode the decision comes
     * from waitForRemote.
     */
    protected boolean shouldRunRemote(Map<String, String> args) {
        return !remoteMode || waitForRemote(args);
    }

    /**
     * When a remote instance is running, the arguments are forwarded to it; if it accepts them
     * this launch stops (false). Otherwise the running instance is polled every 500 ms until it
     * stops, and the launch continues locally. A RemoteException also continues locally, while an
     * interrupt restores the interrupt flag and stops the launch.
     */
    private boolean waitForRemote(Map<String, String> args) {
        int eval10362 = BranchFlags.secondary();
        try {
            if (getRemoteClient().isRunning()) {
                System.out.println(Launcher.strings[95]);
                if (getRemoteClient().call(args)) {
                    return false;
                }
                do {
                    Thread.sleep(500);
                } while (getRemoteClient().isRunning());
                if (eval10362 == 0) {
                    return true;
                }
            }
            System.out.println(Launcher.strings[27]);
            return true;
        } catch (RemoteException e) {
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.logger.error(Launcher.strings[76]);
            return false;
        }
    }

    /**
     * A single argument naming an existing file is taken as the project path. Any other non-empty
     * argument list goes to parseOptions, and an empty list yields an empty map.
     */
    private static Map<String, String> parseArgs(String[] params) {
        Map<String, String> map = new HashMap<>();
        if (!CollectionUtils.isEmpty(params)) {
            if (params.length != 1 || !Paths.get(params[0]).toFile().exists()) {
                return parseOptions(params);
            }
            map.put(Launcher.strings[122], params[0]);
        }
        return map;
    }

    /**
     * Maps each recognised option to a handler number through a hashCode switch confirmed by
     * equals(). Depending on the flag, a handler may run on into the handlers after it. Handlers
     * that consume values return the index of the last value used, so the loop's ++s skips those
     * values. Unrecognised tokens are ignored.
     */
    private static Map<String, String> parseOptions(String[] params) {
        var eval54412 = BranchFlags.primary();
        Map<String, String> map = new HashMap<>();
        for (int s = 0; s < params.length; ++s) {
            // Only the option name is lowercased. The values that the helpers read stay as given
            // in params.
            String byteString = params[s].toLowerCase();
            // selects the first handler; the handlers below fall through in order unless the flag stops them
            int handler = -1;
            switch (byteString.hashCode()) {
                case -2008162116:
                    if (byteString.equals(Launcher.strings[32])) handler = 12;
                    break;
                case -1635560277:
                    if (byteString.equals(Launcher.strings[4])) handler = 19;
                    break;
                case -1562090209:
                    if (byteString.equals(Launcher.strings[25])) handler = 9;
                    break;
                case -1122249493:
                    if (byteString.equals(Launcher.strings[18])) handler = 15;
                    break;
                case -1084696793:
                    if (byteString.equals(Launcher.strings[176])) handler = 11;
                    break;
                case -780082073:
                    if (byteString.equals(Launcher.strings[64])) handler = 3;
                    break;
                case -309310695:
                    if (byteString.equals(Launcher.strings[122])) handler = 0;
                    break;
                case -211512934:
                    if (byteString.equals(Launcher.strings[155])) handler = 0;
                    break;
                case -73572493:
                    if (byteString.equals(Launcher.strings[172])) handler = 2;
                    break;
                case 1503:
                    if (byteString.equals(Launcher.strings[2])) handler = 3;
                    break;
                case 1505:
                    if (byteString.equals(Launcher.strings[65])) handler = 1;
                    break;
                case 1507:
                    if (byteString.equals(Launcher.strings[173])) handler = 0;
                    break;
                case 1510:
                    if (byteString.equals(Launcher.strings[48])) handler = 3;
                    break;
                case 46433:
                    if (byteString.equals(Launcher.strings[75])) handler = 17;
                    break;
                case 1441894:
                    if (byteString.equals(Launcher.strings[83])) handler = 16;
                    break;
                case 1442354:
                    if (byteString.equals(Launcher.strings[11])) handler = 14;
                    break;
                case 1449555:
                    if (byteString.equals(Launcher.strings[174])) handler = 1;
                    break;
                case 1451767:
                    if (byteString.equals(Launcher.strings[51])) handler = 6;
                    break;
                case 1454847:
                    if (byteString.equals(Launcher.strings[87])) handler = 15;
                    break;
                case 44885651:
                    if (byteString.equals(Launcher.strings[78])) handler = 3;
                    break;
                case 45080890:
                    if (byteString.equals(Launcher.strings[49])) handler = 7;
                    break;
                case 166756945:
                    if (byteString.equals(Launcher.strings[165])) handler = 18;
                    break;
                case 185864575:
                    if (byteString.equals(Launcher.strings[103])) handler = 13;
                    break;
                case 334128177:
                    if (byteString.equals(Launcher.strings[7])) handler = 10;
                    break;
                case 807627996:
                    if (byteString.equals(Launcher.strings[6])) handler = 8;
                    break;
                case 807743052:
                    if (byteString.equals(Launcher.strings[139])) handler = 0;
                    break;
                case 878823867:
                    if (byteString.equals(Launcher.strings[181])) handler = 4;
                    break;
                case 901810783:
                    if (byteString.equals(Launcher.strings[106])) handler = 17;
                    break;
                case 1201629620:
                    if (byteString.equals(Launcher.strings[37])) handler = 14;
                    break;
                case 1220044210:
                    if (byteString.equals(Launcher.strings[164])) handler = 17;
                    break;
                case 1283811188:
                    if (byteString.equals(Launcher.strings[130])) handler = 18;
                    break;
                case 1477483801:
                    if (byteString.equals(Launcher.strings[160])) handler = 16;
                    break;
                case 1734156097:
                    if (byteString.equals(Launcher.strings[161])) handler = 3;
                    break;
                case 2068405277:
                    if (byteString.equals(Launcher.strings[156])) handler = 5;
                    break;
                case 2143611808:
                    if (byteString.equals(Launcher.strings[129])) handler = 0;
                    break;
                default:
                    break;
            }
            // Several options share one handler: for example, handler 3 is reached from six
            // different option strings, and each of them stores its following value under the same
            // id key.
            switch (handler) {
                case 0:
                    s = parseModeArg(params, map, s);
                    if (eval54412 != 0) break;
                case 1:
                    map.put(Launcher.strings[88], Launcher.strings[178]);
                    if (eval54412 != 0) break;
                case 2:
                    map.put(Launcher.strings[105], Launcher.strings[178]);
                    if (eval54412 != 0) break;
                case 3:
                    s = parseIdArg(params, map, s);
                    if (eval54412 != 0) break;
                case 4:
                    s = parseDirArg(params, map, s);
                    if (eval54412 != 0) break;
                case 5:
                    // The only place remoteMode is set. It makes shouldRunRemote contact an
                    // already running instance before continuing.
                    remoteMode = true;
                    if (eval54412 != 0) break;
                case 6:
                    ExportFormat.POCFeatures.setEnabled(true);
                    if (eval54412 != 0) break;
                case 7:
                    ExportFormat.SafeMode.setEnabled(true);
                    if (eval54412 != 0) break;
                case 8:
                    Diagnostics.setEnabled(true);
                    if (eval54412 != 0) break;
                case 9:
                    s = parseTwoValueArg(params, map, s);
                    if (eval54412 != 0) break;
                case 10:
                    map.put(Launcher.strings[29], Launcher.strings[178]);
                    if (eval54412 != 0) break;
                case 11:
                    map.put(Launcher.strings[40], Launcher.strings[178]);
                    if (eval54412 != 0) break;
                case 12:
                    map.put(Launcher.strings[13], Launcher.strings[178]);
                    if (eval54412 != 0) break;
                case 13:
                    s = parseThreeValueArg(params, map, s);
                    if (eval54412 != 0) break;
                case 14:
                    s = parseOutputArg(params, map, s);
                    if (eval54412 != 0) break;
                case 15:
                    s = parseNameArg(params, map, s);
                    if (eval54412 != 0) break;
                case 16:
                    map.put(Launcher.strings[61], Launcher.strings[178]);
                    if (eval54412 != 0) break;
                case 17:
                    map.put(Launcher.strings[84], Launcher.strings[178]);
                    if (eval54412 != 0) break;
                case 18:
                    s = parseKeyArg(params, map, s);
                    if (eval54412 != 0) break;
                case 19:
                    s = parseClassArgs(params, map, s);
                    break;
                default:
                    break;
            }
        }

        return map;
    }

    /**
     * With a following value, the key is stored and skipped. Without one, an empty string is
     * stored so that resolveLicenceKey still sees the option.
     */
    private static int parseKeyArg(String[] params, Map<String, String> map, int s) {
        var eval = BranchFlags.primary();
        l0:
        {
            if (s < params.length - 1) {
                map.put(Launcher.strings[86], params[++s]);
                if (eval != 0) {
                    break l0;
                }
            }
            map.put(Launcher.strings[86], "");
        }
        return s;
    }

    /**
     * Stores the following value and skips it. When the option is last, a message naming the
     * option is printed and nothing is stored.
     */
    private static int parseNameArg(String[] params, Map<String, String> map, int s) {
        var eval = BranchFlags.primary();
        l0:
        {
            if (s < params.length - 1) {
                map.put(Launcher.strings[67], params[++s]);
                if (eval != 0) {
                    break l0;
                }
            }
            System.out.println(CollectionUtils.format(Launcher.strings[138], new Object[]{params[s]}));
        }
        return s;
    }

    /**
     * Writes under slot 167, which runProject passes to AppContext.setOutput. A missing value only
     * prints a message naming the option.
     */
    private static int parseOutputArg(String[] params, Map<String, String> map, int s) {
        int eval63 = BranchFlags.secondary();
        l0:
        {
            if (s < params.length - 1) {
                map.put(Launcher.strings[167], "" + params[++s]);
                if (eval63 == 0) {
                    break l0;
                }
            }
            System.out.println(CollectionUtils.format(Launcher.strings[70], new Object[]{params[s]}));
        }
        return s;
    }

    /**
     * Needs three following arguments: with 5 params and s = 1, the test 1 < 2 passes and params
     * 2, 3 and 4 are read. Each value is rounded to 5 places and formatted into one entry. The
     * return value is s + 3 even when there were too few values or parsing failed, so those tokens
     * are still skipped.
     */
    private static int parseThreeValueArg(String[] params, Map<String, String> map, int s) {
        try {
            if (s < params.length - 3) {
                double a = CollectionUtils.parseNumber(params[s + 1].replace("", ""));
                double a2 = CollectionUtils.parseNumber(params[s + 2].replace("", ""));
                double a3 = CollectionUtils.parseNumber(params[s + 3].replace("", ""));
                map.put(Launcher.strings[148], String.format(Launcher.strings[119], CollectionUtils.round(a, 5), CollectionUtils.round(a2, 5), CollectionUtils.round(a3, 5)));
            }
        } catch (Throwable throwable) {
            System.err.print(Log.stackTrace(throwable));
            System.err.println();
        }
        return s + 3;
    }

    /**
     * Needs two following arguments: with 4 params and s = 1, the test 1 < 2 passes and params 2
     * and 3 are read. The return value is s + 2 whether or not the values were stored.
     */
    private static int parseTwoValueArg(String[] params, Map<String, String> map, int s) {
        try {
            if (s < params.length - 2) {
                double a = CollectionUtils.parseNumber(params[s + 1].replace("", ""));
                double a2 = CollectionUtils.parseNumber(params[s + 2].replace("", ""));
                map.put(Launcher.strings[0], String.format(Launcher.strings[191], CollectionUtils.round(a, 5), CollectionUtils.round(a2, 5)));
            }
        } catch (Throwable throwable) {
            System.err.print(Log.stackTrace(throwable));
            System.err.println();
        }
        return s + 2;
    }

    /**
     * Stores the following value under slot 146 and skips it. When the option is last, a message
     * naming it is printed instead.
     */
    private static int parseDirArg(String[] params, Map<String, String> map, int s) {
        int eval827 = BranchFlags.primary();
        l0:
        {
            if (s < params.length - 1) {
                map.put(Launcher.strings[146], params[++s]);
                if (eval827 != 0) {
                    break l0;
                }
            }
            System.out.println(CollectionUtils.format(Launcher.strings[116], new Object[]{params[s]}));
        }
        return s;
    }

    private static int parseIdArg(String[] params, Map<String, String> map, int s) {
        int eval19061 = BranchFlags.primary();
        l0:
        {
            if (s < params.length - 1) {
                map.put(Launcher.strings[133], params[++s]);
                if (eval19061 != 0) {
                    break l0;
                }
            }
            System.out.println(CollectionUtils.format(Launcher.strings[43], new Object[]{params[s]}));
        }
        return s;
    }

    /**
     * A value stores two entries: the value itself under slot 140 and a fixed marker under slot
     * 39. When the option is last, a message naming it is printed instead.
     */
    private static int parseModeArg(String[] params, Map<String, String> map, int s) {
        int eval = BranchFlags.secondary();
        l0:
        {
            if (s < params.length - 1) {
                map.put(Launcher.strings[140], params[++s]);
                map.put(Launcher.strings[39], Launcher.strings[123]);
                if (eval == 0) {
                    break l0;
                }
            }
            System.out.println(CollectionUtils.format(Launcher.strings[98], new Object[]{params[s]}));
        }
        return s;
    }

    /**
     * Marks the verbose key and then scans the whole argument array from the start, not from s. A
     * token after an option token that contains the slot-184 text is turned into a path and added
     * to the document class path. Returns s unchanged, so the scanned tokens are also parsed as
     * options afterwards.
     */
    private static int parseClassArgs(String[] args, Map<String, String> map, int s) {
        map.put(Launcher.strings[184], Launcher.strings[178]);
        int eval = BranchFlags.secondary();
        List classPaths = new ArrayList<>();
        String lastOption = null;
        for (String token : args) {
            if (token.startsWith("") || token.equals(Launcher.strings[101])) {
                lastOption = token;
                if (eval == 0) {
                    continue;
                }
            }
            if (lastOption != null && lastOption.contains(Launcher.strings[184])) {
                classPaths.add(AppPaths.toPath(token, new String[0]));
            }
        }
        DefaultDocument.addClassPath(classPaths);
        return s;
    }

    /**
     * Forwards to the onStart hook of the most recently constructed Launcher.
     */
    public static void notifyStarted(App app) {
        instance.onStart(app);
    }

    /**
     * Empty hook that a subclass can override to react once the application has started.
     */
    protected void onStart(App app) {
    }

    /**
     * Stops the remote client, creating one first if none exists, then runs the logStartup hook
     * when a Launcher has been constructed.
     */
    public static void shutdown() {
        getRemoteClient().stop();
        if (instance != null) {
            instance.logStartup();
        }
    }

    protected void logStartup() {
        Log.logger.info(Launcher.strings[125]);
    }

    /**
     * Overridable name that prepareLogging passes to Log.configure for the log output.
     */
    protected String getAppName() {
        String name = Launcher.strings[193];
        return name;
    }

    /**
     * Builds the log directory from an environment variable plus two fixed segments and creates it
     * when it is missing. If creating it fails, logging is not configured at all. Otherwise
     * logging is configured at DEBUG and the system info is logged, and a null log file path is
     * reported on stderr.
     */
    protected void prepareLogging() {
        Path var = Paths.get(System.getenv(Launcher.strings[127]), Launcher.strings[46], Launcher.strings[74]);
        File varDir = var.toFile();
        boolean ok = false;
        if (!varDir.exists()) {
            ok = varDir.mkdirs();

            if (!ok) {
                System.err.println(Launcher.strings[107] + varDir);
                return;
            }
        }

        Path logFilePath = Log.configure(var, getAppName(), Level.DEBUG);
        DiagnosticReport.logSystemInfo(null);

        if (logFilePath == null) {
            System.err.println(Launcher.strings[97]);
        }
    }

}
