package unnamed;

/** Records the flags of a guard that failed, in the guard state. */
public final class Guard {

    private Guard() {
    }

    public static void check(int[] flags) {
        AppState.setFlags(flags);
    }
}
