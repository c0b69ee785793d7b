package unnamed;

/** How much the 3D view draws, as its graphics mode sets it: hardly anything, the medium set of effects, all. */
public enum QualityLevel {
    VERY_LOW, MEDIUM, HIGH;

    /** The level of graphics mode {@code mode} (none where it is not set yet). */
    public static QualityLevel of(GraphicsMode mode) {
        return mode == null ? VERY_LOW : values()[mode.ordinal()];
    }
}
