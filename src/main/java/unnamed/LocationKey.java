package unnamed;

/** The location fields of a station. */
public enum LocationKey implements Key {
    LOC_ID, LOC_STATUS
}
