package unnamed;

/** Obfuscation residue: the guard flags the item loops test; checked and not forced, so they take their normal path. */
public final class FlagChecker {

    private FlagChecker() {
    }

    public static boolean isChecked() {
        return true;
    }

    public static boolean isForced() {
        return false;
    }
}
