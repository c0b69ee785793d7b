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

    /** The main window's page view, or null. */
    public SceneViewPanel getSceneView() {
        return view == null ? null : view.getSceneView();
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
}
