package unnamed;

/** The observers a task reports to when its caller gives none. */
public enum ImportOptions2 implements EntryObserver {
    /** Sends the messages to the program's log. */
    DEFAULT;

    @Override
    public void error(String message) {
        Log.LOGGER.error(message);
    }
}
