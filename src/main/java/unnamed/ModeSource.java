package unnamed;

/** Gives the access mode of a user by name ("user" or "validation"). */
public interface ModeSource {

    String readMode(String user);
}
