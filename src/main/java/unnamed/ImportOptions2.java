package unnamed;

/** The observers a task reports to when its caller gives none. */
public enum ImportOptions2 implements NodeOptions {
    /** Sends the messages to the program's log. */
    DEFAULT;

    @Override
    public void error(String message) {
        Log.LOGGER.error(message);
    }

    @Override
    public void info(String message) {
        Log.LOGGER.info(message);
    }

    @Override
    public void setStatus(String status) {
        Log.LOGGER.info(status);
    }

    @Override
    public void finish() {
        Log.LOGGER.debug("task finished");
    }
}
