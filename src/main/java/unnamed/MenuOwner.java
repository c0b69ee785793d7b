package unnamed;

/** Owns the popup menu that is showing, so that only one shows at a time. */
public class MenuOwner {

    /** The menu showing, or null. */
    ContextMenu activeMenu;
}
