package unnamed;

import java.text.ParseException;

import java.text.DateFormat;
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

    /** {@code text}, a date in the pattern {@code from}, written in the pattern {@code to}; as it is when unreadable. */
    public static String reformat(String text, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(text));
        } catch (ParseException | IllegalArgumentException e) {
            Log.logger.warn(Log.stackTrace(e));
            return text;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The format the program writes dates in, as {@link #now()} does. */
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
