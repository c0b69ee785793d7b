package unnamed;

/** Timing of the steps of long work. */
public final class TimeUtil {
    private static long last = System.currentTimeMillis();

    private TimeUtil() {
    }

    /** Marks the end of a step; logs how long it took when {@code log} is true. */
    public static synchronized void sync(Boolean log) {
        long now = System.currentTimeMillis();
        if (Boolean.TRUE.equals(log)) {
            Log.logger.debug("step took {} ms", now - last);
        }
        last = now;
    }
}
