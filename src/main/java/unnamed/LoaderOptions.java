package unnamed;

import java.util.ArrayList;
import java.util.List;

/** How a loader runs, and where it reports: its messages go to the log and are kept for the import summary. */
public class LoaderOptions {
    public boolean silent;
    public EntryHandle entryHandle;
    public boolean reportProgress;

    private final List<String> messages = new ArrayList<>();

    public List<String> getMessages() {
        return messages;
    }

    public void log(LogLevel level, Message message) {
        messages.add(message.toString());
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
}
