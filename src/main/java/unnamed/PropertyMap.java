package unnamed;

/** Flags the compiled code consults before its normal path; they stay clear. */
public final class PropertyMap {
    private static int flags;

    private PropertyMap() {
    }

    public static int primaryFlag() {
        return flags;
    }

    public static int secondaryFlag() {
        return flags;
    }
}
