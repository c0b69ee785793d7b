package unnamed;

/** The open session: the coordinate profile in use. */
public class AppContext3 {

    private static final AppContext3 instance = new AppContext3();

    private Profile profile = new Profile();

    public static AppContext3 getInstance() {
        return instance;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
