package unnamed;

/** A switch the code tests; nothing sets it. */
public final class FlagsHolder {

    private static boolean set;

    private FlagsHolder() {
    }

    public static boolean isSet() {
        return set;
    }
}
