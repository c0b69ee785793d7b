package unnamed;

/** What the 3D views are told. */
public enum ViewEvent {
    RELEASE_MANIPULATOR,
    /** Show where an image was taken: as it is, or centred on it. */
    LOCALIZE, LOCALIZE_CENTERED,
    /** Show a node in the site-level view panel. */
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
    /** The item creation mode's class changes (a palette is built anew). */
    SET_ITEM_CREATE_MODE_CLASS,
    /** A solid's constraints were switched on, or let go. */
    EDIT_CONSTRAINTS_CHANGED, RELEASE_EDIT_CONSTRAINTS,
    /** A shape's tool committed a new item. */
    CREATE_ITEM
}
