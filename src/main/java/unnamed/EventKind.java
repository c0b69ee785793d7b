package unnamed;

/** The controls a data set holds, by the event they serve. */
public enum EventKind implements Key {
    /** The Share button, which shares the set for validation. */
    SHARE,
    /** The Propagate check box, which passes the set's style on to its items. */
    PROPAGATE;

    /** The data set's list-assembly property. */
    public static final ActionType LIST_ASSEMBLY = PropertyKey.LIST_ASSEMBLY;
}
