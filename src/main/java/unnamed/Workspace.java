package unnamed;

import java.util.Set;

/** The open workspace of the program. */
public class Workspace {
    private static Workspace instance;

    /** The scene object types read from archives; null reads every type. */
    public static Set<Integer> enabledTypes;

    public static Workspace current() {
        return instance;
    }
}
