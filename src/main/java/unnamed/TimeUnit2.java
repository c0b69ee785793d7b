package unnamed;

/** The time units of durations and timer intervals, smallest first, each with its length in milliseconds. */
public enum TimeUnit2 {
    MILLISECONDS(1L),
    SECONDS(1000L),
    MINUTES(60_000L),
    HOURS(3_600_000L),
    DAY(86_400_000L);

    private final long millis;

    TimeUnit2(long millis) {
        this.millis = millis;
    }

    /** Milliseconds in {@code amount} of {@code unit}. */
    public static double toMillis(Number amount, TimeUnit2 unit) {
        return amount.doubleValue() * unit.millis;
    }

    /** Milliseconds in {@code amount} of {@code unit}. */
    public static double convert(double amount, TimeUnit2 unit) {
        return toMillis(amount, unit);
    }
}
