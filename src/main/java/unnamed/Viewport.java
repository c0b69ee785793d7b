package unnamed;

/** What a view shows of the scene: how many pixels a unit of the scene takes at its centre. */
public class Viewport {

    private final float zoomFactor;

    public Viewport(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }
}
