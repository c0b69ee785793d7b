package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks again and again in the background. */
public final class Timer {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "timer");
        t.setDaemon(true);
        return t;
    });

    private Timer() {
    }

    /** Runs {@code task} every {@code periodMillis} milliseconds. */
    public static void schedule(Runnable task, long periodMillis) {
        SCHEDULER.scheduleWithFixedDelay(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    /** Runs {@code task} once after {@code delayMillis} milliseconds, then every {@code periodMillis}. */
    public static void schedule(Runnable task, long delayMillis, long periodMillis) {
        SCHEDULER.scheduleWithFixedDelay(task, delayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
