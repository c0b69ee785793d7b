package unnamed;

/**
 * The guard state that the program's guarded branches read and set: no current state until a guard fails.
 */
public final class AppState {

    private static AppState current;

    private AppState() {
    }

    public static AppState current() {
        return current;
    }

    public static AppState getCurrent() {
        return current;
    }
}
