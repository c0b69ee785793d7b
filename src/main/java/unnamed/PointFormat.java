package unnamed;

/** How a point-cloud cache stores a point. */
public enum PointFormat implements BlockSizer {
    /** x, y, z as floats, then red, green and blue as bytes. */
    XYZ_RGB;

    @Override
    public int pointSize() {
        return 15;
    }

    /** The files of the cache. */
    public CacheLayout layout() {
        return new CacheLayout("points.bin");
    }

    /** The files of a point-cloud cache: the one file its small nodes share. */
    public record CacheLayout(String fileName) {
    }
}
