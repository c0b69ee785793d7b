package unnamed;

/** Obfuscation residue: a snapshot of marker keys that the guarded branches test for null. */
public final class Keys {

    private Keys() {
    }

    /** The marker keys in force: none, but never null, so the guarded branches take their normal path. */
    public static String[] snapshot() {
        return new String[0];
    }
}
