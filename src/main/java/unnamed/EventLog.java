package unnamed;

/** The log of events the user is told about. */
public final class EventLog {
    public static final EventLog shared = new EventLog();

    private EventLog() {
    }

    /** Reports an event: its message and the item it concerns. */
    public void report(String message, Object item) {
        Log.logger.warn(message + item);
    }
}
