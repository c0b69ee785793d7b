package unnamed;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads for work on disks: one pool per disk, so that the work on one disk doesn't wait for another. */
public final class ThreadUtil {
    private static final Map<String, ExecutorService> pools = new ConcurrentHashMap<>();

    private ThreadUtil() {
    }

    /** The pool of the disk {@code root} lies on. */
    public static ExecutorService executorFor(Path root) {
        return pools.computeIfAbsent(String.valueOf(root), r -> Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "disk " + r);
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** The threads kept free for the user interface. */
    public static int reservedThreads() {
        return 1;
    }
}
