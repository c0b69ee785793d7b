package unnamed;

/** The stages an application goes through, in order. */
public enum LifecycleState {
    CREATED,
    STARTING,
    INITIALIZED,
    STOPPED
}
