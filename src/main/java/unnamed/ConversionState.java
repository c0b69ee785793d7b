package unnamed;

/** How far a station's data has been converted. */
public enum ConversionState {
    UNCONVERTED, PATCH, LOC_RAW, PUBLISHED, DE
}
