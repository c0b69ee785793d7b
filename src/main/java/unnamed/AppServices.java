package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The program's services for its tools: the folder they work in, the open project and a worker thread that runs
 * background tasks in turn.
 */
public final class AppServices {

    private static final AppServices instance = new AppServices();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "services");
        thread.setDaemon(true);
        return thread;
    });

    private AppServices() {
    }

    public static AppServices instance() {
        return instance;
    }

    public static AppServices get() {
        return instance;
    }

    /** The folder the tools put their working files in: the program's folder under the system's temporary one. */
    public String getWorkDir() {
        Path dir = Paths.get(System.getProperty("java.io.tmpdir"), "unnamed");
        AppPaths.createDirectories(dir, false);
        return dir.toString();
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
