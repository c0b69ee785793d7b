package unnamed;

/** How a loader runs, and where it reports: its messages go to the log. */
public class LoaderOptions {
    public boolean silent;
    public EntryHandle entryHandle;
    public boolean reportProgress;

    public void log(LogLevel level, Message message) {
        Log.logger.log(level.level, message.toString());
    }

    public void report(Severity severity, String text) {
        log(severity == Severity.ERROR ? LogLevel.ERROR : severity == Severity.WARNING ? LogLevel.WARN : LogLevel.INFO,
                new Message(text));
    }

    public void report(Message message) {
        log(LogLevel.WARN, message);
    }

    public void info(String text) {
        log(LogLevel.INFO, new Message(text));
    }

    public void warn(String text) {
        log(LogLevel.WARN, new Message(text));
    }

    public void error(Exception e) {
        log(LogLevel.ERROR, new Message(Log.stackTrace(e)));
    }

    /** The error the run ended with, reported to the log; null while there is none. */
    public String error;

    public void setError(String text) {
        error = text;
        log(LogLevel.ERROR, new Message(text));
    }
}
