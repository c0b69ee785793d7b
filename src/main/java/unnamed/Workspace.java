package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * The running program as the start sequence sees it: it opens the document, starts with a progress display,
 * asks and tells the user things, and runs its exit handlers when it stops. {@link App} is the windowed program,
 * {@link ConsolePrompter} and {@link CommandLineApp} the ones without windows.
 */
public class Workspace {

    private static Workspace instance;

    /** Set when the program runs in debug mode. */
    public static boolean debugMode;

    /** The view effects in force, as the options file sets them. */
    public static boolean bloomEnabled, shadowsEnabled, reflectionsEnabled, particlesEnabled, ambientOcclusion,
            motionBlur, depthOfField, filmGrain, vignette, chromaticAberration, lensFlare, godRays, waterDetail,
            cloudsEnabled, volumetricFog, textureFiltering, anisotropicFiltering, hdrEnabled, tonemapping, sunShafts,
            colorGrading;

    /** The user's working values: the limits and steps of the measuring tools among them. */
    private final PropertyMap preferences = new PropertyMap();

    private static final StartOptions startOptions = new StartOptions();

    private static final List<Consumer<Workspace>> exitHandlers = new CopyOnWriteArrayList<>();

    private static WindowRegistry windows;

    private final Lifecycle lifecycle = new Lifecycle();
    private boolean verbose;
    private boolean saved = true;
    private ProgressListener progress;
    private final List<String> files = new CopyOnWriteArrayList<>();
    private boolean optionVisible = true;

    private final List<ChangeHandler> listeners = new CopyOnWriteArrayList<>();
    private final PropertyMap options = new PropertyMap();
    private final Model model = new Model(null);
    private Component canvas;

    private final String appName;

    private Action currentAction;

    private final List<OverlayPainter> overlayPainters = new CopyOnWriteArrayList<>();

    private final List<MediaSelectionListener> mediaSelectionListeners = new CopyOnWriteArrayList<>();

    private final List<NodeListener> nodeListeners = new CopyOnWriteArrayList<>();

    private final String appVersion;

    /** The folder of a project's media store, in the project's folder. */
    static final String MEDIA_STORE = "store";

    /** The folder of a project's media files, in the project's folder; the store keeps to its own. */
    static final String MEDIA_FOLDER = "media";

    private DatabaseConnector database;

    private EntryManager entryManager;

    private final ConsoleOutput console = new ConsoleOutput();

    private final StatusBar statusBar = new StatusBar();

    private FileTablePanel fileTable;

    public Workspace() {
        instance = this;
        Package pkg = Workspace.class.getPackage();
        String title = pkg.getImplementationTitle();
        String version = pkg.getImplementationVersion();
        // Outside a packaged jar the manifest is absent: the build's own name and version (pom.xml) stand in.
        appName = title != null ? title : "unnamed";
        appVersion = version != null ? version : "1.0";
    }

    public PropertyMap getPreferences() {
        return preferences;
    }

    /** Sets the first tool's limit; with {@code save} the options file is written too. */
    public void setPrimaryLimit(double limit, boolean save) {
        setPreference("primaryLimit", limit, save);
    }

    public void setSecondaryLimit(double limit, boolean save) {
        setPreference("secondaryLimit", limit, save);
    }

    public void setPrimaryStep(double step, boolean save) {
        setPreference("primaryStep", step, save);
    }

    public void setSecondaryStep(double step, boolean save) {
        setPreference("secondaryStep", step, save);
    }

    private void setPreference(String key, double value, boolean save) {
        preferences.put(key, value);
        if (save) {
            Settings.saveSettingsToFile(this);
        }
    }

    /** The main window, null before it is made. */
    public JFrame getFrame() {
        return MainFrame2.getInstance();
    }

    /** What {@code getter} gives of the running program, else {@code fallback} when there is none. */
    public static <T> T withFrame(Function<Workspace, T> getter, T fallback) {
        return instance == null ? fallback : getter.apply(instance);
    }

    /** The running program; a plain workspace until the start makes one. */
    public static Workspace get() {
        return getInstance();
    }

    public static Workspace getInstance() {
        if (instance == null) {
            instance = new Workspace();
        }
        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /** The open windows that take key events. */
    public static synchronized WindowRegistry windows() {
        if (windows == null) {
            windows = new WindowRegistry();
        }
        return windows;
    }

    /** Registers an open window; one that handles keys takes key events from now on. */
    public void register(Object window) {
        if (window instanceof KeyHandler) {
            windows().register((KeyHandler) window);
        }
    }

    public void unregister(Object window) {
        if (window instanceof KeyHandler) {
            windows().unregister((KeyHandler) window);
        }
    }

    public static StartOptions getStartOptions() {
        return startOptions;
    }

    public static void setLogLevel(Level level) {
        Configurator.setRootLevel(level);
    }

    /** The running program's kind, stage and modes, for the log. */
    public static String describe() {
        Workspace ws = instance;
        return ws == null ? "none" : ws.getClass().getSimpleName() + " " + ws.lifecycle.getState()
                + (ws.verbose ? " verbose" : "") + (debugMode ? " debug" : "");
    }

    /** Adds work to do when the program stops; {@code title} names it in the log. */
    public static void addExitHandler(Consumer<Workspace> handler, ItemTitle title) {
        exitHandlers.add(ws -> {
            Log.logger.debug("exit handler {}", title);
            handler.accept(ws);
        });
    }

    /** Readies the program to start; the exit handlers also run when the process ends without {@link #stop()}. */
    public void initialize() {
        lifecycle.setState(LifecycleState.STARTING);
        Runtime.getRuntime().addShutdownHook(new Thread(this::runExitHandlers));
    }

    private void runExitHandlers() {
        for (Consumer<Workspace> handler : exitHandlers) {
            exitHandlers.remove(handler);
            handler.accept(this);
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
        setLogLevel(verbose ? Level.DEBUG : Level.INFO);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Tells the user {@code text} under {@code subject}, with {@code details} to scroll through below it. */
    public void showMessage(Component parent, Messages subject, Messages text, String details) {
        JTextArea area = new JTextArea(details, 15, 60);
        area.setEditable(false);
        JOptionPane.showMessageDialog(parent, new Object[] { text.toString(), new JScrollPane(area) },
                subject.toString(), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows a report: its title, what it is about, and its text. */
    public void showReport(Messages title, Messages about, String text) {
        showMessage(MainFrame2.getInstance(), title, about, text);
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /** Whether the open project was made with the creator tools, which the licence must allow. */
    public boolean usesCreator() {
        Document3 document = AppContext3.getInstance().getDocument();
        return document != null && document.getAccount() != null && document.getAccount().isCreatorProject();
    }

    /** Whether the preferences ask for the program's alternate icon set. */
    public boolean usesAlternateIcons() {
        return Boolean.parseBoolean(AppConfig.getPreference("icons.alternate"));
    }

    public void showDialog(Messages subject, Messages text, Severity severity, Icon icon) {
        promptWithIcon(subject, text, severity, icon);
    }

    public void showMessage(Messages subject, Messages text, Severity severity, Icon icon) {
        promptWithIcon(subject, text, severity, icon);
    }

    public void showTextMessage(Text subject, Text text, Severity severity, Icon icon) {
        promptWithIcon(subject, text, severity, icon);
    }

    public boolean ask(Messages question, Messages text, Severity severity) {
        return confirmChoice(question, text, severity);
    }

    /**
     * Opens the project the command line names, else the one the user chooses; null when none is opened.
     */
    public Document3 openDocument(Map<String, String> args, AppContext context, ProfileRegistry registry) {
        Account account;
        String path = args.get(Launcher.projectPathKey);
        if (path != null) {
            try {
                account = Account.open(Paths.get(path), false);
            } catch (java.io.IOException e) {
                Log.logger.error(Log.stackTrace(e));
                account = null;
            }
        } else {
            account = selectPath(context, registry, null);
        }
        return account == null ? null : openStore(new Document3(account));
    }

    /**
     * Opens the media store of {@code document} in its project's folder (made when missing), closed with the
     * project when the program stops; gives the document.
     */
    public Document3 openStore(Document3 document) {
        Path store = document.getAccount().getLocation().resolve(MEDIA_STORE);
        try {
            Connection connection = DriverManager.getConnection("jdbc:derby:" + store + ";create=true");
            connection.setAutoCommit(false);
            document.setDataStore(new JdbcDataStore(connection, document.getDocumentData().getRootDataSet()));
            addExitHandler(ws -> ws.closeProject(document), new ItemTitle("project stores"));
        } catch (SQLException e) {
            Log.logger.error("Can't open the media store {}: {}", store, e.getMessage());
        }
        return document;
    }

    /** The open project: the session's document's; null before one is open. */
    public static Account getContext() {
        Document3 document = AppContext3.getInstance().getDocument();
        return document == null ? null : document.getAccount();
    }

    /**
     * The open project's database, opened when first asked for: in the project's folder (made when missing),
     * keyed by its location, with its pool of plain statements and its record tables made or brought up to date.
     * Null when no project is open.
     */
    public DatabaseConnector getDatabase() {
        Account project = getContext();
        if (database == null && project != null) {
            String location = project.getLocation().resolve(DatabaseConnector.DATABASE_NAME).toString();
            DatabaseConnector db = new DatabaseConnector(AppContext3.getInstance().getDocument(), location,
                    System.getProperty("user.name"));
            db.urlsByKey.put(location, location);
            db.propertiesByKey.put(location, new Properties());
            db.connectionsByKey.put(location, db.openConnection(location, false));
            db.registerStatement(location, ExecMode.SIMPLE);
            RecordDbHelper.checkRecord(db, location);
            RecordDao.checkRecords(db, location);
            RecordDao.prepareUpdate(db, location);
            RecordStore.removeAll(db, location);
            RecordExporter.exportFields(db, location);
            RecordDao.updateRecord(db, location, RecordDao.toRecord(db.getPool().getDocumentData()));
            database = db;
        }
        return database;
    }

    /**
     * Writes a record row for each item of {@code node} (an item, or the items of a data set and the sets below it)
     * and for each of its data sets read from a source to the open project's database: brought up to date where {@code replaced}, made
     * otherwise. Nothing where no project is open.
     */
    public void writeRecords(Document2 node, boolean replaced) {
        DatabaseConnector db = getDatabase();
        if (db != null && node instanceof ImportOptions) {
            for (CollectionItem item : DataSet.collectItems((ImportOptions) node)) {
                if (replaced) {
                    RecordDbHelper.updateItem(db, db.getUrl(), item);
                } else {
                    RecordDbHelper.saveRecord(db, db.getUrl(), item);
                }
            }
            if (node instanceof DataSet) {
                ((DataSet) node).visit(set -> {
                    if (set.getSource() == null) {
                        return; // a set read from no source has no record row
                    } else if (replaced) {
                        RecordExporter.writeEntry(db, db.getUrl(), RecordExporter.rowOf(set));
                    } else {
                        RecordExporter.writeEntryCells(db, db.getUrl(), RecordExporter.rowOf(set));
                    }
                });
            }
        }
    }

    /** Deletes the record rows of the items and of the data sets of {@code node} from the open project's database. */
    public void deleteRecords(Document2 node) {
        DatabaseConnector db = getDatabase();
        if (db != null && node instanceof ImportOptions) {
            List<Integer> ids = new ArrayList<>();
            DataSet.collectItems((ImportOptions) node).forEach(item -> ids.add((int) item.getId()));
            RecordDbHelper.countByIds(db, db.getUrl(), ids);
            if (node instanceof DataSet) {
                List<Integer> setIds = new ArrayList<>();
                ((DataSet) node).visit(set -> setIds.add((int) set.getId()));
                RecordExporter.updateIds(db, db.getUrl(), setIds, db.getPool().getDocumentData());
            }
        }
    }

    /**
     * Writes the record rows of {@code images} to the open project's database: made where an image has none, brought
     * up to date otherwise; where {@code changed}, only the rows it has are brought up to date. Items whose file is
     * no image have no row. Nothing where no project is open.
     */
    public void writeImageRecords(List<ImageLoader2> images, boolean changed) {
        DatabaseConnector db = getDatabase();
        for (ImageLoader2 image : db == null ? List.<ImageLoader2>of() : images) {
            if (image.getRecord() == null) {
                continue;
            } else if (changed) {
                RecordStore.updateOne(db, db.getUrl(), image, RecordStore.toRecord(image));
            } else if (RecordStore.existsFor(db, db.getUrl(), image)) {
                RecordStore.updateRecord(db, db.getUrl(), image);
            } else {
                RecordStore.insertRecord(db, db.getUrl(), image);
            }
        }
    }

    /** Deletes the record row of {@code image} from the open project's database. */
    public void deleteImageRecord(ImageLoader2 image) {
        DatabaseConnector db = getDatabase();
        if (db != null) {
            RecordStore.deleteOne(db, db.getUrl(), image);
        }
    }

    /**
     * Writes the records of {@code document}: its own row brought up to date, and a row for each item of its data
     * tree and of the scene's {@code objects}.
     */
    public void saveRecords(Document3 document, List<Document2> objects) {
        DatabaseConnector db = getDatabase();
        if (db != null) {
            RecordDao.updateEntry(db, db.getUrl(), document.getDocumentData());
            writeRecords(document.getDocumentData().getRootDataSet(), false);
            objects.forEach(node -> writeRecords(node, false));
        }
    }

    /**
     * Closes the project's stores: the media store of {@code document} and the database; commits their work, then
     * closes their statements and connections.
     */
    public void closeProject(Document3 document) {
        document.getShapes().getShapes().clear(); // its shapes leave the program's groups, no longer found or selected
        try {
            if (document.getDataStore() != null) {
                document.getDataStore().close();
            }
        } catch (IOException e) {
            Log.logger.error("Can't close the media store: {}", e.getMessage());
        }
        if (database != null) {
            database.closeAllConnections();
            database.releaseResources(database.getUrl());
            database = null;
        }
    }

    /** Takes back a database connection that a connector is done with: commits its work and closes it. */
    public void returnConnection(Connection connection) {
        try {
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
            connection.close();
        } catch (SQLException e) {
            DatabaseConnector.logSqlException(e);
        }
    }

    /** Starts the program on {@code document}, showing the progress of the start. */
    public ExitCode start(AppContext context, Document3 document, Map<String, String> args) {
        progress = createHandler(context, context.getTitle(), document.getAccount());
        progress.setStatus(document.getAccount().getName());
        progress.setProgress(0);
        start2(p -> {
            new Settings(this).loadSettings(this, null);
            AppSettings.load(preferences);
            AppSettings2.loadSettings(preferences);
            addExitHandler(Settings::saveSettingsToFile, new ItemTitle("options"));
            Environment environment = new Environment();
            environment.loadSettings();
            addExitHandler(environment::saveSettings, new ItemTitle("fitting parameters"));
            context.loadPlugins();
            PluginScanner.create(this).hasPlugin(CadExchangePlugin.class.getCanonicalName());
            p.setProgress(0.5);
        });
        progress.setProgress(1);
        progress.dismiss();
        return ExitCode.SUCCESS;
    }

    /** Runs the start-up work; the program counts as initialised once it is done. */
    public void start2(BackgroundTask task) {
        task.run(progress != null ? progress : new NullHandler(this));
        lifecycle.setState(LifecycleState.INITIALIZED);
    }

    /** Whether the program has started and not stopped yet. */
    public boolean isEnabled() {
        return lifecycle.hasReached(LifecycleState.INITIALIZED) && lifecycle.getState() != LifecycleState.STOPPED;
    }

    public void stop() {
        lifecycle.setState(LifecycleState.STOPPED);
        runExitHandlers();
    }

    /** Ends the program at the user's request: the workspace stops, the context lets go of its plug-ins. */
    public void requestExit() {
        stop();
        AppContext.getInstance().exit();
        System.exit(0);
    }

    /** Adds the data file at {@code path} to the workspace's files, once. */
    public void addFile(String path) {
        if (!files.contains(path)) {
            files.add(path);
        }
    }

    /** The workspace's items (its data files): a copy where asked, else the live list. */
    public List<String> getItems(boolean copy) {
        return copy ? new ArrayList<>(files) : files;
    }

    /** Whether the tool palette shows its option mode. */
    public boolean isOptionVisible() {
        return optionVisible;
    }

    public void setOptionVisible(boolean visible) {
        optionVisible = visible;
    }

    /** Tells the user {@code text} in a message box titled {@code subject}. */
    public void promptWithIcon(Messages subject, Messages text, Severity severity, Icon icon) {
        JOptionPane.showMessageDialog(MainFrame2.getInstance(), text == null ? "" : text.toString(),
                subject == null ? "" : subject.toString(), severity.getMessageType(), icon);
    }

    /** Asks the user a yes/no question; true for yes. */
    public boolean confirmChoice(Messages message, Messages extended, Severity severity) {
        return JOptionPane.showConfirmDialog(MainFrame2.getInstance(), extended == null ? "" : extended.toString(),
                message.toString(), JOptionPane.YES_NO_OPTION, severity.getMessageType()) == JOptionPane.YES_OPTION;
    }

    /** Whether the program can ask the user things in windows. */
    public boolean isInteractive() {
        return true;
    }

    /** Whether this kind of program can run here. */
    public boolean isAvailable() {
        return !GraphicsEnvironment.isHeadless();
    }

    /** Start-up progress for a workspace without windows of its own: to the log. */
    protected ProgressListener createHandler(AppContext context, String title, Account account) {
        return new NullHandler(this);
    }

    /**
     * Asks for the project with the start-up project chooser: a project of the registry, or a new one in the
     * folder the chooser saved in the registry.
     */
    protected Account selectPath(AppContext context, ProfileRegistry registry, Account defaultAccount) {
        ProjectDialog dialog = new ProjectDialog(context, registry, defaultAccount);
        if (!dialog.accepted) {
            return null;
        }
        Path path = dialog.getProject() != null ? dialog.getProject().getLocation()
                : registry.getOrCreateEntry(context, null).getPath();
        try {
            return Account.open(path, true);
        } catch (IOException e) {
            promptWithIcon(Messages.title, new Text(e.toString()), Severity.ERROR, null);
            return null;
        }
    }

    public void addListener(ChangeHandler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeHandler listener) {
        listeners.remove(listener);
    }

    /** Tells the windows that follow the data that it changed. */
    public void fireDataChanged(DataEvent event) {
        listeners.forEach(listener -> listener.dataChanged(event));
    }

    /** Tells the data's listeners that it changed and redraws the views. */
    public void refresh() {
        fireDataChanged(new DataEvent(this));
        repaintViews();
    }

    /** Shows the data again under the search filters just set ({@code criteria}, or those the views hold). */
    public void applySearch(CriteriaGroup criteria) {
        refresh();
    }

    /** The 3D view's canvas, or null while there is none. */
    public Component getCanvas() {
        return canvas;
    }

    public void setCanvas(Component canvas) {
        this.canvas = canvas;
    }

    /** The project open in the program. */
    public Project getProject() {
        return AppConfig.getInstance().getProject();
    }

    /** Shows the tree of the folder {@code path} as the project's tree; returns the path as text. */
    public String importFrom(Path path) {
        ProjectTree.of(getProject()).load(path);
        return path.toString();
    }

    /** The display options of the workspace's views. */
    public PropertyMap getOptions() {
        return options;
    }

    public Model getModel() {
        return model;
    }


    /** Offers each pressed key to {@code handler} (the last added first), through the one key dispatcher. */
    public void addKeyHandler(KeyHandler handler) {
        windows().register(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        windows().unregister(handler);
    }

    /** The main window as its toolbars see it, or null while there is none. */
    public ParentWindow getParentWindow() {
        return MainFrame2.getInstance() == null ? null : new ParentWindow(MainFrame2.getInstance());
    }

    /** The library of items the open profile can place. */
    public Library getLibrary() {
        return new Library(AppConfig.getInstance().getItemFolder(AppContext3.getInstance().getProfile()));
    }

    public boolean hasSelection() {
        return Config.getInstance().getSelectedIndex() >= 0;
    }

    /** The manipulator of the 3D view, which the renderer keeps; made where the renderer has none. */
    public Manipulator getManipulator() {
        Renderer renderer = Renderer.getInstance();
        if (!(renderer.getManipulator() instanceof Manipulator)) {
            renderer.setManipulator(new Manipulator());
        }
        return (Manipulator) renderer.getManipulator();
    }

    /** The selected item, where it is an item of a data set; else null. */
    public CollectionItem getSelectedItem() {
        Object item = Config.getInstance().getSelectedItem();
        return item instanceof CollectionItem ? (CollectionItem) item : null;
    }

    /** Makes {@code action} the current action, which the view's run button runs. */
    public void dispatch(Action action) {
        currentAction = action;
    }

    public Action getCurrentAction() {
        return currentAction;
    }

    /** The program's main window, or null while there is none. */
    public javax.swing.JFrame getMainWindow() {
        return MainFrame2.getInstance();
    }

    /** Redraws the main window and the 3D views' canvases, which its repaint doesn't render again. */
    public void repaintViews() {
        if (MainFrame2.getInstance() != null) {
            MainFrame2.getInstance().repaint();
        }
        devices.stream().map(DeviceInfo::getCanvas).filter(Objects::nonNull).forEach(SceneCanvas::repaint);
    }

    public void addOverlayPainter(OverlayPainter painter) {
        overlayPainters.add(painter);
    }

    /** The painters the 3D views paint over themselves with. */
    public List<OverlayPainter> getOverlayPainters() {
        return overlayPainters;
    }

    public void addMediaSelectionListener(MediaSelectionListener listener) {
        mediaSelectionListeners.add(listener);
    }

    /** Tells the listeners of a change of the project's model items. */
    public void fireModelEvent(ModelEvent event) {
        mediaSelectionListeners.forEach(listener -> listener.onModelEvent(event));
    }

    public void addNodeListener(NodeListener listener) {
        nodeListeners.add(listener);
    }

    /** Tells the node listeners that {@code node} (a booking, say) changed. */
    public void fireNodeChanged(NodeListener node) {
        nodeListeners.forEach(listener -> listener.onNodeChanged(node));
    }

    /** Tells the views, through the project's listeners, of {@code event}. */
    public void fireViewEvent(ViewEvent event, Object subject) {
        EventData data = new EventData();
        data.put("event", event);
        data.put("subject", subject);
        ListenerRegistry.fire(ModelListener::viewModified, data);
        repaintViews();
    }

    /** The scene object types read from archives; null reads every type. */
    public static Set<Integer> enabledTypes;

    /** The main 3D view, among the program's views; null before it is made. */
    public ViewerOptions getViewerOptions() {
        for (DeviceInfo device : devices) {
            if (device instanceof ViewerOptions viewer) {
                return viewer;
            }
        }
        return null;
    }

    /**
     * Opens {@code shape} in {@code viewer} (the main 3D view where null): selected and looked at; a second option
     * hides the shapes' overlays.
     */
    public void openShape(Shape shape, ViewerOptions viewer, boolean... options) {
        SceneEditor view = viewer != null ? viewer : getViewerOptions();
        if (options != null && options.length > 1) {
            Settings2.getInstance().overlaysHidden = options[1];
        }
        if (view != null) {
            view.show(shape);
            view.focus(shape);
        }
    }

    /** Shows {@code shape} in the main 3D view. */
    public void reveal(Shape shape) {
        openShape(shape, null);
    }

    /** Shows {@code dialog} over the main window. */
    public void open(ShapeDialog dialog, Component relativeTo) {
        dialog.setLocationRelativeTo(relativeTo != null ? relativeTo : getFrame());
        dialog.setVisible(true);
    }

    public static Workspace current() {
        return getInstance();
    }

    /** Closes the open menus before a dialog of the program opens. */
    public void prepareForDialog() {
        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /** Whether the user asked to enable, or to disable, sharing of the project (the options' status checkboxes). */
    private boolean enabledFlag, disabledFlag;

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setDisabledFlag(boolean disabledFlag) {
        this.disabledFlag = disabledFlag;
    }

    /** The manager of the shared and subscribed files, made on first use. */
    public EntryManager getEntryManager() {
        if (entryManager == null) {
            entryManager = new EntryManager(this);
        }
        return entryManager;
    }

    /** The rules and actions of the shared folders. */
    public SharedFileHandler getFileHandler() {
        return getEntryManager().getSharedFileHandler();
    }

    /** The filters the clash items are read with; none on the normal path. */
    public AppState[] getFilters() {
        return ClashItem.getFilters();
    }

    /** The keys of the columns the lists show and search in: the "columns" preference, else the name. */
    public String[] getNames() {
        return preferences.getString("columns", "name").split(",");
    }

    /** The status line the main window shows above the console. */
    public StatusBar getStatusBar() {
        return statusBar;
    }

    /** The console of tasks and notifications the main window shows. */
    public ConsoleOutput getConsole() {
        return console;
    }

    /**
     * The list of shared and subscribed files, made on first use: it takes the shared folders' rules, scans the
     * subscription folder and posts what it found to the console.
     */
    public FileTablePanel getFileTable() {
        if (fileTable == null) {
            fileTable = new FileTablePanel(this, AppConfig.getInstance());
            fileTable.setEntries(FileTablePanel.loadReport(fileTable.getReportPath().toFile(),
                    AppContext3.getInstance().getActiveProfile()));
            fileTable.reportSubscriptions();
        }
        return fileTable;
    }

    /** Shows the list of new subscribed files: the import dialog of the windowed program. */
    public void showDetails() {
        if (this instanceof App app) {
            ImportDialog.show(app);
        }
    }

    /** Opens a file waiting for validation: it is taken into the data set it belongs to. */
    public void openEntry(SharedFileEntry entry) {
        getEntryManager().process(entry, true);
    }

    public static Workspace getCurrent() {
        return getInstance();
    }

    /** Whether the user may change the project: the program runs with windows. */
    public boolean isEditable() {
        return isInteractive();
    }

    private volatile boolean toolWindowFocused;

    /** A tool window of the program (such as the recorder) got the focus. */
    public void onFocusGained() {
        toolWindowFocused = true;
    }

    public void onFocusLost() {
        toolWindowFocused = false;
    }

    /** Whether a tool window of the program has the focus. */
    public boolean isToolWindowFocused() {
        return toolWindowFocused;
    }

    private static final javax.swing.JToggleButton.ToggleButtonModel wireframe =
            new javax.swing.JToggleButton.ToggleButtonModel();

    /** The views' wireframe switch: while it is selected, shapes are drawn as outlines. */
    public static javax.swing.ButtonModel getActiveSelection() {
        return wireframe;
    }

    /** The name of {@code state} as it stands in appearance keys. */
    public static String stateName(SelectionState state) {
        return state.name().toLowerCase(java.util.Locale.ROOT);
    }

    private final List<DeviceInfo> devices = new java.util.concurrent.CopyOnWriteArrayList<>();
    private boolean foreignStationsShown;

    private final PropertyMap resources = new PropertyMap();

    /** Registers a view of the program's, which the view toolbars and the recorder act on. */
    public void addView(EditorView view) {
        if (!devices.contains(view.getDevice())) {
            devices.add(view.getDevice());
        }
    }

    /** The program's texts and icon names by key, which the views' buttons look theirs up in. */
    public PropertyMap getResources() {
        return resources;
    }

    /** The program's views. */
    public List<DeviceInfo> getDevices() {
        return devices;
    }

    /** Shows or hides the point clouds in the views of {@code mode}. */
    public void setPointCloudVisible(boolean visible, ViewMode mode) {
        for (DeviceInfo device : devices) {
            if ((device instanceof SceneEditor) == (mode == ViewMode.VIEW3D)) {
                device.setPointCloudVisible(visible);
            }
        }
    }

    public boolean isForeignStationsShown() {
        return foreignStationsShown;
    }

    public void setForeignStationsShown(boolean shown, boolean refresh) {
        foreignStationsShown = shown;
        if (refresh) {
            repaintViews();
        }
    }

    /** Whether the session is restricted to viewing. */
    public boolean isRestricted() {
        return SceneContext.current().isRestricted();
    }

    /** Whether a view has scan stations. */
    public boolean hasStations() {
        return devices.stream().anyMatch(DeviceInfo::hasStations);
    }

    /** Shows what posted {@code properties} hold: the places of the items in them, then the views anew. */
    public void applyProperties(PropertyMap properties) {
        properties.values().forEach(value -> {
            if (value instanceof ImageLoader2 loader) {
                localize(loader, true, true);
            }
        });
        repaintViews();
    }

    /** Tells the views to show where {@code image} was taken. */
    public void localize(ImageLoader2 image, boolean center, boolean select) {
        fireViewEvent(center ? ViewEvent.LOCALIZE_CENTERED : ViewEvent.LOCALIZE, image);
    }

    /** Saves what {@code device} shows on the screen as a PNG file in the user's folder; gives the file or null. */
    public java.nio.file.Path takeScreenshot(DeviceInfo device) {
        java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("user.home"),
                "screenshot-" + System.currentTimeMillis() + ".png");
        try {
            java.awt.Rectangle bounds = new java.awt.Rectangle(device.getLocationOnScreen(), device.getSize());
            javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(bounds), "png", file.toFile());
            Log.logger.info("Screenshot saved to " + file);
            return file;
        } catch (java.awt.AWTException | java.io.IOException | RuntimeException e) {
            Log.logger.error("Cannot take a screenshot: " + e);
            return null;
        }
    }

    private String currentPath;

    /** Runs {@code task} for {@code event} on the views' thread, after what is queued there. */
    public void post(ViewEvent event, Runnable task) {
        Log.logger.debug("{}: {}", event, task);
        javax.swing.SwingUtilities.invokeLater(task);
    }

    /** The path the views were last pointed at, or null. */
    public String getCurrentPath() {
        return currentPath;
    }

    /** Points the views at {@code path}; with {@code refresh} they are redrawn. */
    public void setCurrentPath(String path, boolean refresh) {
        currentPath = path;
        if (refresh) {
            repaintViews();
        }
    }

    /** The main window's title; empty while there is none. */
    public String getTitle() {
        MainFrame2 frame = MainFrame2.getInstance();
        return frame == null ? "" : frame.getTitle();
    }

    /** Lets go of a shape its tool drew, once committed: the tool draws no more with it. */
    public void detach(Shape shape) {
        Application.getInstance().release(shape);
    }

    /** Whether ultra-high-definition panoramas may be made: only where the licence is activated. */
    public boolean isUhdAllowed() {
        return AppContext2.getInstance().getSession().isActivated();
    }

    /** Shows {@code poi}: the main 3D view is centred on it. */
    public void open(PoiItem poi) {
        MainFrame2 frame = MainFrame2.getInstance();
        if (frame != null) {
            frame.sceneEditor.centerOn(poi.getPosition(), AppContext3.getInstance().getProfile(), 1);
        }
        poi.refresh(true, false);
    }

    /** Closes the start-up progress window, where one shows. */
    public void close() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /** {@code getter} of the running workspace; {@code fallback} where none runs. */
    public static <T> T getOrDefault(java.util.function.Function<Workspace, T> getter, T fallback) {
        Workspace workspace = getInstance();
        return workspace == null ? fallback : getter.apply(workspace);
    }

    /** Whether the program offers its expert functions (the expert setting). */
    public boolean isExpertEnabled() {
        return Boolean.parseBoolean(AppConfig.getPreference("expert"));
    }
}
