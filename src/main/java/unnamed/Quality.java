package unnamed;

/** The rendering quality the machine allows, lowest first. */
public enum Quality {
    VERY_LOW, LOW, MEDIUM, HIGH;

    /** Whether this quality is at least {@code other}. */
    public boolean isAtLeast(Quality other) {
        return compareTo(other) >= 0;
    }
}
