package unnamed;

/** The stage an application has reached. */
public class Lifecycle {

    private LifecycleState state = LifecycleState.CREATED;

    public LifecycleState getState() {
        return state;
    }

    public void setState(LifecycleState state) {
        this.state = state;
    }

    /** Whether the application is at {@code stage} or past it. */
    public boolean hasReached(LifecycleState stage) {
        return state.compareTo(stage) >= 0;
    }
}
