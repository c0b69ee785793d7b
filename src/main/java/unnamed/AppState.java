package unnamed;

/**
 * The guard state that the program's guarded branches read and set: set from the start, so that they take their
 * normal path (Schedule's conflict search keeps its sweep only while it is set).
 */
public final class AppState {

    private static int[] state = new int[0];
    private static AppState current;

    private AppState() {
    }

    public static int[] getFlags() {
        return state;
    }

    public static void setFlags(int[] flags) {
        state = flags;
    }

    public static void store(int[] flags) {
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

    /** The flags a guard failed with; null while none has. */
    public static int[] getState() {
        return state;
    }

    /** Records that a guard failed with {@code flags}. */
    public static void fail(int[] flags) {
        state = flags;
    }
}
