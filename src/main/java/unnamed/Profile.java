package unnamed;

/** A user's profile in a project: the account that owns it and its settings. */
public class Profile {

    private final Account owner;
    private final ProfileSettings settings;

    public Profile(Account owner, ProfileSettings settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public Account getOwner() {
        return owner;
    }

    public ProfileSettings getSettings() {
        return settings;
    }
}
