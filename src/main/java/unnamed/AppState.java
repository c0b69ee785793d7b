package unnamed;

/** Flags the compiled code sets and consults beside its normal path. */
public final class AppState {
    private static int[] flags;

    private AppState() {
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }
}
