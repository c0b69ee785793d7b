package unnamed;

/** The resolutions a panorama is published at. */
public enum Resolution {
    UHD
}
