package unnamed;

/** Obfuscator residue: a flag set that is never made, so the normal path is taken. */
final class Resources {

    private static String[] flags;

    private Resources() {
    }

    static String[] getFlags() {
        return flags;
    }
}
