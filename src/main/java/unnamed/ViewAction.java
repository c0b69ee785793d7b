package unnamed;

/** The actions a view's dispatcher runs. */
public enum ViewAction implements ActionType {
    /** Shows a node in the site-level view given with it. */
    APPLY_NODE_IN_SITE_LEVEL_COMPONENT
}
