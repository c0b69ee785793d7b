package unnamed;

/** Shared state flags that classes set once and check before going on. */
public class AppState {

    private static int[] flags;
    private static AppState current;

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] newFlags) {
        flags = newFlags;
    }

    public static void setState(int[] newFlags) {
        setFlags(newFlags);
    }

    public static AppState getCurrent() {
        return current;
    }

    public static AppState current() {
        return current;
    }
}
