package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** The windowed program: a splash shows its start, then its main window opens. */
public class App extends Workspace {

    private static final List<App> instances = new CopyOnWriteArrayList<>();

    private MainFrame2 view;
    private FileHandler fileHandler;

    /** How fast and which way the panel views and the 3D views zoom with the wheel. */
    private int zoomSpeed = 5;
    private boolean zoomInverted;
    private int zoomSpeed3d = 5;
    private boolean zoomInverted3d;

    public App() {
        instances.add(this);
    }

    /** Calls {@code action} on every application created in this process. */
    public static void forEachInstance(Consumer<Workspace> action) {
        instances.forEach(action);
    }

    /** The main window, or null before it is built. */
    public MainFrame2 getView() {
        return view;
    }

    public void setZoomSpeed(int zoomSpeed) {
        this.zoomSpeed = zoomSpeed;
    }

    public void setZoomInverted(boolean zoomInverted) {
        this.zoomInverted = zoomInverted;
    }

    public void setZoomSpeed3d(int zoomSpeed3d) {
        this.zoomSpeed3d = zoomSpeed3d;
    }

    public void setZoomInverted3d(boolean zoomInverted3d) {
        this.zoomInverted3d = zoomInverted3d;
    }

    /** Lets a second start hand its options to this instance, which comes to the front. */
    public RemoteService getRemoteService() {
        return args -> {
            SwingUtilities.invokeLater(() -> view.toFront());
            return true;
        };
    }

    @Override
    public void start2(BackgroundTask task) {
        if (isInteractive()) {
            try {
                SwingUtilities.invokeAndWait(() -> view = new MainFrame2(AppContext.getInstance()));
            } catch (InterruptedException | InvocationTargetException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
        super.start2(task);
        if (view != null) {
            SwingUtilities.invokeLater(() -> view.setVisible(true));
            Launcher.notifyStarted(this);
        }
    }

    @Override
    public void stop() {
        if (view != null) {
            view.dispose();
        }
        super.stop();
        Launcher.shutdown();
    }

    /** The start-up splash, shown at once. */
    @Override
    protected ProgressListener createHandler(AppContext context, String title, Account account) {
        AboutDialog splash = new AboutDialog(context, title, account);
        splash.setVisible(true);
        return splash;
    }

    /** The windowed program running, or null where the workspace has no windows. */
    public static App getInstance() {
        Workspace workspace = Workspace.getInstance();
        return workspace instanceof App ? (App) workspace : null;
    }

    /** The open project, or null. */
    public Project getProject() {
        return AppConfig.getInstance().getProject();
    }

    /** The store of the session's records, in the database folder of the preferences. */
    public FileHandler getSessionStore() {
        if (fileHandler == null) {
            fileHandler = new FileHandler(new Model(AppConfig.getInstance().getSecondaryPath()));
        }
        return fileHandler;
    }

    /** An open window; one that follows the data is told of data changes from now on. */
    @Override
    public void register(Object window) {
        super.register(window);
        if (window instanceof ChangeHandler handler) {
            addListener(handler);
        }
    }

    @Override
    public void unregister(Object window) {
        super.unregister(window);
        if (window instanceof ChangeHandler handler) {
            removeListener(handler);
        }
    }

    public Session getSession() {
        return AppContext2.getInstance().getSession();
    }

    private java.nio.file.Path path;
    private SelectionRegistry selectionRegistry;
    private FolderTable table;
    private final List<DeviceInfo> viewers = new CopyOnWriteArrayList<>();

    /** The folder the scan browser works in. */
    public void setPath(java.nio.file.Path path) {
        this.path = path;
    }

    public java.nio.file.Path getPath() {
        return path;
    }

    /** The windows that follow the scan selected in the scans table. */
    public synchronized SelectionRegistry getSelectionRegistry() {
        if (selectionRegistry == null) {
            selectionRegistry = new SelectionRegistry();
        }
        return selectionRegistry;
    }

    /** A 3D viewer of a dialog, let go on {@link #release()}. */
    public void registerViewer(DeviceInfo viewer) {
        viewers.add(viewer);
    }

    /** The table of the document's scans, made on first use. */
    public synchronized FolderTable getTable() {
        if (table == null) {
            table = new FolderTable(getSelectionRegistry());
        }
        return table;
    }

    /** The scans of the open document: the data sets under its root. */
    public FolderTable.Model getTableModel() {
        Document3 document = AppContext3.getInstance().getDocument();
        return new FolderTable.Model(document == null ? null : document.getDocumentData().getRootDataSet());
    }

    /** The characters that split a search of the scans into terms, from the import window's settings. */
    public String[] getFilterNames() {
        String chars = ImportWindowSettings.getFilterChars();
        return chars == null ? new String[0] : chars.split("");
    }

    /** Lets go of the scan browser's selection and viewers. */
    public void release() {
        getSelectionRegistry().clear(this);
        viewers.forEach(viewer -> {
            if (viewer instanceof SceneEditor editor) {
                editor.dispose();
            }
        });
        viewers.clear();
    }
}
