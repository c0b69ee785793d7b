package unnamed;

/** The open project's controller. */
public class Project2 {

    private static final int[] flags = new int[0];

    /** Obfuscation residue: the project's guard flags, never null, so the guarded loops take their normal path. */
    public static int[] getFlags() {
        return flags;
    }
}
