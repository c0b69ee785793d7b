package unnamed;

/** The kinds of capture an image item holds. */
public enum PointType {
    PANO, UHD
}
