package unnamed;

/** What the 3D views are told. */
public enum ViewEvent {
    RELEASE_MANIPULATOR,
    /** The item creation mode's class changes (a palette is built anew). */
    SET_ITEM_CREATE_MODE_CLASS
}
