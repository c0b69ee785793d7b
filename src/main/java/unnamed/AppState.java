package unnamed;

/**
 * The guard state that the program's guarded branches read and set: null until a guard fails, then the flags it
 * failed with.
 */
public final class AppState {

    private static int[] state;

    private AppState() {
    }

    public static int[] getState() {
        return state;
    }

    public static void fail(int[] flags) {
        state = flags;
    }

    public static int[] getActive() {
        return state;
    }

    public static void setGuard(int[] flags) {
        state = flags;
    }

    public static void init(int[] flags) {
        state = flags;
    }
}
