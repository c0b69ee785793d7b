package unnamed;

/** The kind of a station: a panorama, an ultra-high-definition scan or a point of interest. */
public enum PointType {
    PANO, UHD, POI, VIRTUAL
}
