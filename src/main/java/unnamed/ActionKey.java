package unnamed;

/** Properties that steer how an item is shown and handled; they are not exported. */
public enum ActionKey implements ActionType {
    PATH_NAME,
    PATH_TYPE,
    PARENT,
    LOCALIZE,
    SHOWNAME,
    FOLLOW_LINK,
    REMOVE,
    /** Every property the catalogue holds. */
    ALL
}
