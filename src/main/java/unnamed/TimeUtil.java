package unnamed;

import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The process's start time and the time now, for the log. */
public final class TimeUtil {

    private TimeUtil() {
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
