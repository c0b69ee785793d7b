package unnamed;

/** Holder of the debug flags a task checks; none are set normally. */
public class Debugger {
    private static int[] flags;

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }
}
