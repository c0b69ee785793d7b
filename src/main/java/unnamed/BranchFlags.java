package unnamed;

/** The values the guarded branches test: with these the code takes its normal path. */
public final class BranchFlags {

    private BranchFlags() {
    }

    /** Nonzero: a branch that tests {@code != 0} after its work goes on past the fallback. */
    public static int primary() {
        return 1;
    }

    /** Zero: a branch that tests {@code == 0} after its work goes on past the fallback. */
    public static int secondary() {
        return 0;
    }
}
