package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The program's services for background work: the open project and a worker thread that runs tasks in turn. */
public final class AppServices {
    private static final AppServices instance = new AppServices();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "services");
        thread.setDaemon(true);
        return thread;
    });

    private AppServices() {
    }

    public static AppServices get() {
        return instance;
    }

    /** The open project, or null. */
    public Account getAccount() {
        return Workspace.getContext();
    }

    /** Runs {@code task} on the worker thread, after the tasks handed in before it. */
    public Future<?> submit(Runnable task) {
        return worker.submit(task);
    }
}
