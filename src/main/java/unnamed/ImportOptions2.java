package unnamed;

/** The observers a task reports to when its caller gives none. */
public final class ImportOptions2 {
    /** Sends the messages to the program's log. */
    public static final NodeOptions DEFAULT = new NodeOptions("", 0f);

    private ImportOptions2() {
    }
}
