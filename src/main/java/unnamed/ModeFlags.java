package unnamed;

/** Obfuscation residue: flags the palette stores when it is built in its reduced form; kept, never read. */
public class ModeFlags {

    private static int[] stored;

    public static void store(int[] flags) {
        stored = flags;
    }
}
