package unnamed;

/**
 * The guard state that the program's guarded branches read and set: null until a guard fails, then the flags it
 * failed with.
 */
public final class AppState {

    private static int[] state;
    private static AppState current;

    private AppState() {
    }

    public static int[] getFlags() {
        return state;
    }

    public static void setFlags(int[] flags) {
        state = flags;
    }

    public static void setState(int[] flags) {
        state = flags;
    }

    /** The guard object in force; none is ever made, so always null. */
    public static AppState getCurrent() {
        return current;
    }

    public static AppState current() {
        return current;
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
