package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates as text. */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** The current date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
