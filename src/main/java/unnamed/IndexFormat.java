package unnamed;

/** How the index of a point-cloud cache is written. */
public enum IndexFormat {
    /** One "name=value" line each. */
    FLAT
}
