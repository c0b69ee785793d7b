package unnamed;

/** Obfuscation residue: a snapshot of the debug markers, never null, so the guarded branches take their normal path. */
public final class DebugState {

    private DebugState() {
    }

    public static int[] snapshot() {
        return new int[0];
    }
}
