package unnamed;

/** The task that work started without one of its own reports to. */
public final class ImportOptions2 {
    public static final NodeOptions DEFAULT = new NodeOptions("");

    private ImportOptions2() {
    }
}
