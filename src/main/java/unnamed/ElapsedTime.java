package unnamed;

/** The time a run has taken, for its reports. */
public final class ElapsedTime {
    private ElapsedTime() {
    }

    /** The time since {@code start} (milliseconds on the wall clock) as hours, minutes and seconds. */
    public static String formatUptime(long start) {
        long s = (System.currentTimeMillis() - start) / 1000;
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static String formatElapsed(long start) {
        return formatUptime(start);
    }
}
