package unnamed;

/** The controls a data set holds, by the event they serve. */
public enum EventKind implements Key {
    /** The Share button, which shares the set for validation. */
    SHARE
}
