package unnamed;

/** The resolution of a station's images. */
public enum Resolution {
    UHD, SCAN, SCANUHD
}
