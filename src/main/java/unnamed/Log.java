package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * The program's log: one log4j logger under the names the classes use for it, the text of a stack trace, and
 * the log file set-up.
 */
public final class Log {

    private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%t] %msg%n";

    public static final Logger LOGGER = LogManager.getLogger("unnamed");
    public static final Logger logger = LOGGER;
    public static final Logger labelText = LOGGER;
    public static final Logger instance = LOGGER;
    public static final Logger verbose = LOGGER;
    public static final Logger v = LOGGER;

    /** The level {@code Log.logger.log(Log.level, ...)} writes at. */
    public static Level level = Level.INFO;

    /** The start of the step being timed, as given by {@link #now()}. */
    public static long startTime = now();

    private Log() {
    }

    /** The full text of a throwable's stack trace, causes included. */
    public static String stackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    public static String stackTraceOf(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String getStackTrace(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String stackOf(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String describe(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String formatException(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String toText(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String toStackTrace(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String trace(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static String format(Throwable throwable) {
        return stackTrace(throwable);
    }

    public static void debug(String message, Object... params) {
        LOGGER.debug(message, params);
    }

    public static void info(String message, Object... params) {
        LOGGER.info(message, params);
    }

    public static void write(String message, Object... params) {
        LOGGER.info(message, params);
    }

    public static void warn(String message, Object... params) {
        LOGGER.warn(message, params);
    }

    public static void warn(Throwable throwable, String message, Object... params) {
        LOGGER.warn(message, params);
        LOGGER.warn(stackTrace(throwable));
    }

    public static void error(String message, Object... params) {
        LOGGER.error(message, params);
    }

    public static void error(Throwable throwable, String message, Object... params) {
        LOGGER.error(message, params);
        LOGGER.error(stackTrace(throwable));
    }

    /** Milliseconds on the wall clock. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Logs how long the step named by {@code label} took since {@code start}. */
    public static void logElapsed(String label, long start) {
        LOGGER.info("{} {} ms", label, now() - start);
    }

    /**
     * Sends the log to the file {@code <appName>.log} in {@code directory} as well as the console, at
     * {@code level}. Returns the log file, or null when it can't be written.
     */
    public static Path configure(Path directory, String appName, Level level) {
        return createLogFile(directory.resolve(appName + ".log"), level);
    }

    /** Sends the log of the tool {@code appName} to {@code <appName>.log} in the working directory as well. */
    public static Path configure(String appName) {
        return configure(Path.of(System.getProperty("user.dir")), appName, Level.INFO);
    }

    /** Adds {@code file} to the log's outputs at {@code level}; returns it, or null when it can't be opened. */
    public static Path createLogFile(Path file, Level level) {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Configuration config = context.getConfiguration();
        FileAppender appender = FileAppender.newBuilder()
                .setName(file.toString())
                .withFileName(file.toString())
                .setLayout(PatternLayout.newBuilder().withPattern(PATTERN).build())
                .setConfiguration(config)
                .build();
        if (appender == null) {
            return null;
        }
        appender.start();
        config.getRootLogger().addAppender(appender, level, null);
        Configurator.setRootLevel(level);
        context.updateLoggers();
        return file;
    }

    /** The time now in milliseconds, to tell names apart. */
    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /** A duration in milliseconds as text: "850 ms", "12.3 s" or "4 min 05 s". */
    public static String formatDuration(long millis) {
        if (millis < 1000L) {
            return millis + " ms";
        }
        if (millis < 60000L) {
            return String.format(java.util.Locale.ROOT, "%.1f s", millis / 1000.0);
        }
        return String.format(java.util.Locale.ROOT, "%d min %02d s", millis / 60000L, (millis / 1000L) % 60L);
    }
}
