package unnamed;

/** The scale and zoom items are drawn at in the map. */
public final class ItemMap {
    private static double scale = 1.0;
    private static double zoom = 1.0;

    private ItemMap() {
    }

    public static double getScale() {
        return scale;
    }

    public static void setScale(double value) {
        scale = value;
    }

    public static double getZoom() {
        return zoom;
    }

    public static void setZoom(double value) {
        zoom = value;
    }
}
