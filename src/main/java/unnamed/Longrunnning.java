package unnamed;

/** The long task that was stopped, with its reason; none while the program runs normally. */
public final class Longrunnning {
    private static String stopped;

    private Longrunnning() {
    }

    public static void stop(String reason) {
        stopped = reason;
    }

    /** The reason the long task was stopped, or null. */
    public static String working() {
        return stopped;
    }
}
