package unnamed;

/** The program's console of running tasks. */
public class ConsoleOutput {
    /** A progress entry for a new task; a negative progress means not started. */
    public static NodeOptions create(String owner, String title, float progress) {
        return new NodeOptions(owner == null ? title : owner + ": " + title, progress);
    }
}
