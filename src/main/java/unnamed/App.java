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

    private final List<ChangeHandler> changeHandlers = new CopyOnWriteArrayList<>();

    /** An open window; one that follows the data is told of data changes from now on. */
    @Override
    public void register(Object window) {
        super.register(window);
        if (window instanceof ChangeHandler handler) {
            changeHandlers.add(handler);
        }
    }

    @Override
    public void unregister(Object window) {
        super.unregister(window);
        if (window instanceof ChangeHandler handler) {
            changeHandlers.remove(handler);
        }
    }

    /** Tells the registered dialogs that the data changed. */
    public void fireDataChanged(DataEvent event) {
        changeHandlers.forEach(handler -> handler.dataChanged(event));
    }

    public Session getSession() {
        return AppContext2.getInstance().getSession();
    }
}
