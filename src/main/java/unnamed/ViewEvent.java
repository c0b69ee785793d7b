package unnamed;

/** What the 3D views are told. */
public enum ViewEvent {
    RELEASE_MANIPULATOR,
    /** Show where an image was taken: as it is, or centred on it. */
    LOCALIZE, LOCALIZE_CENTERED
}
