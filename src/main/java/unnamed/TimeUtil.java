package unnamed;

import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The process's start time and the time now, for the log. */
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

    public static Date getStart() {
        return new Date(ManagementFactory.getRuntimeMXBean().getStartTime());
    }

    public static Date getCurrent() {
        return new Date();
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
