package unnamed;

/** A pool the compiled code sets and consults beside its normal path; unset, the normal path is taken. */
public final class NodePool {
    private static Registry[] pool;

    private NodePool() {
    }

    public static Registry[] getPool() {
        return pool;
    }

    public static void setPool(Registry[] value) {
        pool = value;
    }
}
