package unnamed;

/** Settings of how imported attributes are merged. */
public enum MergeMode {
    /** Whether attribute keys keep only their last dotted part. */
    SEARCH_PARTIAL_ATTRIBUTE
}
