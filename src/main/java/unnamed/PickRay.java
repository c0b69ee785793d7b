package unnamed;

import geometry.Angles;
import geometry.Point32;
import geometry.Vector32;

/**
 * The ray through a pixel of a view: from the eye along the pixel's direction, with its points on the near and
 * far clipping planes; {@link #nearPlane} and {@link #farPlane} are the ray's direction at them.
 */
public class PickRay {

    /** The distances of the near and far clipping planes from the eye. */
    public static final double NEAR = 0.01;
    public static final double FAR = 1000.0;

    public final Vector32 nearPlane;
    public final Vector32 farPlane;
    private final Point32 near;
    private final Point32 far;

    /**
     * @param layer    the view
     * @param viewport the view's size in pixels (width as x, height as y)
     * @param pixel    the pixel the ray runs through
     * @param document the document shown in the view
     */
    public PickRay(Layer layer, Angles viewport, Angles pixel, Document3 document) {
        if (viewport.x > 0 && viewport.y > 0) {
            layer.setViewport((int) viewport.x, (int) viewport.y);
        }
        Vector32 direction = layer.directionAt(pixel.x, pixel.y);
        Point32 eye = layer.getEye();
        near = new Point32(eye);
        near.scaleAdd(NEAR, direction, eye);
        far = new Point32(eye);
        far.scaleAdd(FAR, direction, eye);
        nearPlane = direction;
        farPlane = new Vector32(direction);
    }

    public Point32 getNear() {
        return near;
    }

    public Point32 getFar() {
        return far;
    }
}
