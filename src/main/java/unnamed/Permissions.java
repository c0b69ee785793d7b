package unnamed;

import java.util.List;

/** Who may open a project, and the roles it gives them. */
public class Permissions {

    private final List<String> users;
    private final List<String> roles;

    /** {@code users} empty lets everyone in. */
    public Permissions(List<String> users, List<String> roles) {
        this.users = users;
        this.roles = roles;
    }

    public boolean allows(String user) {
        return users.isEmpty() || users.contains(user);
    }

    public List<String> getRoles() {
        return roles;
    }
}
