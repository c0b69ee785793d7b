package unnamed;

/**
 * Data structure for holding information about a perspective projection
 * 
 */
class PerspectiveProjection {
    private ViewCamera owner;
    private int width;
    private int height;
    private double fieldOfView; // Field of view in radians

    // These represent an inversely proportional relationship; so to avoid numerical error, just convert
    // inline. In other words, work units * pixelscale = pixels, so pixels * unitsperpixel= work units.
    private double pixelScale; // View port size / viewSize [pixels/work units]
    private double viewSize; // Visible extent one work unit away from the viewer

    /**
     * Constructs a new projection record
     *
     * @param width       in pixels of the window's viewport
     * @param height      in pixels of the window's viewport
     * @param fieldOfView in radians
     */
    public PerspectiveProjection(final ViewCamera owner, final int width, final int height, final double fieldOfView) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        setFieldOfView(fieldOfView);
    }

    public double getPixelScale() {
        return pixelScale;
    }

    public double getUnitsPerPixel() {
        return 1 / pixelScale;
    }

    /**
     * Return the visible extent one work unit away from the viewer
     * @return 2 * tan(fieldOfView / 2)
     */
    public double getViewSize() {
        return viewSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int toPixels(final double workUnits) {
        return (int) Math.round(pixelScale * workUnits);
    }

    public double toHalfAngle(final double extent) {
        return Math.atan(extent / 2);
    }

    public void setFieldOfView(final double f) {
        fieldOfView = f;
        viewSize = 2 * Math.tan(0.5 * fieldOfView);
        pixelScale = width / viewSize;
    }
}
