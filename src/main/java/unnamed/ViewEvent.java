package unnamed;

/** What the 3D views are told. */
public enum ViewEvent {
    RELEASE_MANIPULATOR
}
