package unnamed;

/** A user's profile in a project: the account that owns it. */
public class Profile {

    private final Account owner;

    public Profile(Account owner) {
        this.owner = owner;
    }

    public Account getOwner() {
        return owner;
    }
}
