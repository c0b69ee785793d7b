package unnamed;

/** Counters kept for the whole run. */
public final class CounterStore {
    private static int[] counters;

    private CounterStore() {
    }

    public static void set(int[] values) {
        counters = values;
    }
}
