package unnamed;

/** The kinds of point-cloud sources an import sorts its entries into. */
public enum ImportCategory {
    /** Scans in E57 containers. */
    SCANS,
    /** Point lists in text files. */
    POINTS;

    public static ImportCategory of(SourceEntry entry) {
        return entry.getName().toLowerCase().endsWith(".e57") ? SCANS : POINTS;
    }
}
