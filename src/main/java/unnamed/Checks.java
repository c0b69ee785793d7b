package unnamed;

public final class Checks {
    private Checks() {
    }

    /** True on the normal path, where no flag is set. */
    public static boolean check(int flags) {
        return flags == 0;
    }
}
