package unnamed;

/** A running task of the program: its title, status and messages, sent to the program's log. */
public class NodeOptions implements EntryObserver {
    private final String title;
    private boolean failed;

    public NodeOptions(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        Log.logger.info("{}: {}", title, status);
    }

    @Override
    public void error(String message) {
        failed = true;
        Log.logger.error("{}: {}", title, message);
    }

    @Override
    public void info(String message) {
        Log.logger.info("{}: {}", title, message);
    }

    public void logException(Exception exception) {
        error(Log.stackTrace(exception));
    }

    @Override
    public void finish() {
        Log.logger.info("{}: {}", title, failed ? "failed" : "done");
    }
}
