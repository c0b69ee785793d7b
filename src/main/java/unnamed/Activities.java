package unnamed;

/** The program's running activities, each with its progress. */
public final class Activities {

    private Activities() {
    }

    /** Starts an activity called {@code title}. */
    public static NodeOptions start(String title) {
        NodeOptions activity = new NodeOptions(title, 0);
        activity.setActive(true);
        return activity;
    }
}
