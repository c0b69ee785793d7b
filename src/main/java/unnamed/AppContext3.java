package unnamed;

/** The program's current context: the profile in use. */
public final class AppContext3 {

    private static Profile profile;

    private AppContext3() {
    }

    public static Profile getProfile() {
        return profile;
    }

    public static void setProfile(Profile current) {
        profile = current;
    }

    /** The profile that {@code item} is recorded under: the one in use. */
    public static Profile findProfile(Object item) {
        return profile;
    }
}
