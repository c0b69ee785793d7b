package unnamed;

/** What a step of a detection run reports to: its log and whether it was cancelled. */
public class BuildBase {
    public final Destination log = new Destination();

    public boolean isCancelled() {
        return false;
    }

    /** Whether the run of {@code context} was cancelled; false without one. */
    public static boolean checkCancelled(BuildBase context) {
        return context != null && context.isCancelled();
    }
}
