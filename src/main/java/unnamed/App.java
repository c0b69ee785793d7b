package unnamed;

import java.lang.reflect.InvocationTargetException;
import geometry.Point32;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** The windowed program: a splash shows its start, then its main window opens. */
public class App extends Workspace {

    private static final List<App> instances = new CopyOnWriteArrayList<>();

    private MainFrame2 view;
    private FileHandler fileHandler;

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

    /** How fast and which way the panel views zoom with the wheel: kept in {@link PanelViewSettings}. */
    public void setZoomSpeed(int zoomSpeed) {
        PanelViewSettings.setZoomSpeed(zoomSpeed);
    }

    public void setZoomInverted(boolean zoomInverted) {
        PanelViewSettings.setZoomInverted(zoomInverted);
    }

    /** How fast and which way the 3D views zoom: kept in {@link View3dSettings}, which the 3D view moves by. */
    public void setZoomSpeed3d(int zoomSpeed3d) {
        View3dSettings.setZoomSpeed(zoomSpeed3d);
    }

    public void setZoomInverted3d(boolean zoomInverted3d) {
        View3dSettings.setZoomInverted(zoomInverted3d);
    }

    /** Lets a second start hand its options to this instance. */
    public RemoteService getRemoteService() {
        return args -> handle(args, null);
    }

    /**
     * Takes options or a command handed to the running program; the program comes to the front. Values for the
     * caller go into {@code answer} where one is given.
     */
    public boolean handle(Map<String, String> params, PropertyMap answer) {
        if (view != null) {
            SwingUtilities.invokeLater(() -> view.toFront());
        }
        return true;
    }

    /** Called once the main window is built, before it shows, with the start's task. */
    public void onAttach(BackgroundTask task) {
        register(view);
    }

    @Override
    public MainFrame2 getMainWindow() {
        return view;
    }

    /** Runs {@code action} on the event thread for every application of this process, as the step {@code title}. */
    public void notifyWorkspaces(Consumer<Workspace> action, ItemTitle title) {
        SwingUtilities.invokeLater(() -> {
            Log.debug("{}", title);
            forEachInstance(action);
        });
    }

    /** Hands {@code properties} to the views on the event thread, with the options of the nodes they touch. */
    public void postUpdate(PropertyMap properties, NodeOptions options) {
        properties.put(NodeOptions.class, options);
        SwingUtilities.invokeLater(() -> applyProperties(properties));
    }

    /** A loader that views {@code item}: placed at the centre of its bounds, or at {@code at} where one is given. */
    public ImageLoader2 createLoader(CollectionItem item, Point32 at, boolean center, boolean select) {
        FlatIndex bounds = item.getBounds();
        Point32 position = at != null ? at : bounds != null && FlatIndex.isDefined(bounds) ? bounds.center() : null;
        if (position == null) {
            return null;
        }
        ImageLoader2 loader = new ImageLoader2(item.getName());
        loader.setPosition(position);
        return loader;
    }

    @Override
    public void start2(BackgroundTask task) {
        if (isInteractive()) {
            try {
                SwingUtilities.invokeAndWait(() -> view = new MainFrame2(AppContext.getInstance()));
            } catch (InterruptedException | InvocationTargetException e) {
                Log.logger.error(Log.stackTrace(e));
            }
            SwingUtilities.invokeLater(() -> onAttach(task));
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

    /** The 3D view's settings as in force now: scale, cache size, boost, cache on, passes, depth and limit. */
    private final PropertyMap viewSettings = new PropertyMap();

    public PropertyMap getProperties() {
        return viewSettings;
    }

    /** Setting {@code key} of the view: the value in force, else the one saved. */
    private Number viewSetting(String key, Number saved) {
        Object value = viewSettings.get(key);
        return value instanceof Number ? (Number) value : saved;
    }

    /** Puts view setting {@code key} in force and, where {@code save}, keeps it in the preferences. */
    private void setViewSetting(String key, Number value, boolean save) {
        viewSettings.put(key, value);
        if (save) {
            ProfileStore store = AppConfig.getInstance().getProfileStore();
            switch (key) {
                case "size" -> store.setSize(value.intValue());
                case "boost" -> store.setBoost(Math.round(value.floatValue() * 100));
                case "enabled" -> store.setEnabled(value.intValue() != 0);
                case "passes" -> store.setPasses(value.intValue());
                case "depth" -> store.setDepth(value.intValue());
                case "limit" -> store.setLimit(value.intValue());
                default -> AppConfig.getInstance().getEnvironmentSettings().setProperty("view." + key, value.toString());
            }
        }
    }

    public void setScale(double scale, boolean save) {
        setViewSetting("scale", scale, save);
    }

    public int getSize() {
        return viewSetting("size", AppConfig.getInstance().getProfileStore().getCacheProfile().getSize()).intValue();
    }

    public void setSize(int size, boolean save) {
        setViewSetting("size", size, save);
    }

    /** The boost as a factor (1 is 100 percent). */
    public float getBoost() {
        return viewSetting("boost", AppConfig.getInstance().getProfileStore().getCacheProfile().getBoost() / 100f)
                .floatValue();
    }

    public void setBoost(float boost, boolean save) {
        setViewSetting("boost", boost, save);
    }

    /** Whether the view's cache is on. */
    public boolean isBoostEnabled() {
        return viewSetting("enabled", AppConfig.getInstance().getProfileStore().getCacheProfile().isEnabled() ? 1 : 0)
                .intValue() != 0;
    }

    /** Turns the view's cache on (1) or off (0). */
    public void setEnabled(int enabled, boolean save) {
        setViewSetting("enabled", enabled, save);
    }

    public int getPasses() {
        return viewSetting("passes", AppConfig.getInstance().getProfileStore().getProfileSettings().getPasses()).intValue();
    }

    public void setPasses(int passes, boolean save) {
        setViewSetting("passes", passes, save);
    }

    public int getDepth() {
        return viewSetting("depth", AppConfig.getInstance().getProfileStore().getProfileSettings().getDepth()).intValue();
    }

    public void setDepth(int depth, boolean save) {
        setViewSetting("depth", depth, save);
    }

    public int getLimit() {
        return viewSetting("limit", AppConfig.getInstance().getProfileStore().getProfileSettings().getLimit()).intValue();
    }

    public void setLimit(int limit, boolean save) {
        setViewSetting("limit", limit, save);
    }

    /** The width, height and depth of the view's shapes, in metres. */
    public void applyWidth(double width, boolean save) {
        setViewSetting("width", width, save);
    }

    public void applyHeight(double height, boolean save) {
        setViewSetting("height", height, save);
    }

    public void applyDepth(double depth, boolean save) {
        setViewSetting("shapeDepth", depth, save);
    }

    public void applyUnitScale(double unitScale, boolean save) {
        setViewSetting("unitScale", unitScale, save);
    }

    /** How long a task may run, as set in the settings. */
    public void setTimeout(double timeout, boolean save) {
        setViewSetting("timeout", timeout, save);
    }

    /** The largest image loaded whole, in megapixels. */
    public void setMaxPixels(double megapixels, boolean save) {
        setViewSetting("megapixels", megapixels, save);
    }

    /** The memory the views may take, in MB. */
    public void setMemoryLimit(double megabytes, boolean save) {
        setViewSetting("memory", megabytes, save);
    }

    /** The rendering quality set in the preferences; high where none is. */
    public Quality getQualityLevel() {
        String quality = AppConfig.getPreference("quality");
        return quality == null ? Quality.HIGH : Quality.valueOf(quality);
    }

    /** The page view the main window shows, or null. */
    public SceneViewPanel getActiveScene() {
        MainFrame2 frame = getView();
        return frame == null ? null : frame.getSceneView();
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
