package unnamed;

import geometry.Angles;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;

/**
 * The ray through a pixel of a view: from the eye ({@link #origin}) along the pixel's direction ({@link #direction}),
 * with its points on the near and far clipping planes; {@link #nearPlane} and {@link #farPlane} are the ray's
 * direction at them. A drag's ray also has the direction through the pixel the drag started at
 * ({@link #dragDirection}; the ray's own where there is none).
 */
public class PickRay {

    /** The distances of the near and far clipping planes from the eye. */
    public static final double NEAR = 0.01;
    public static final double FAR = 1000.0;

    public final Vector32 nearPlane;
    public final Vector32 farPlane;
    public final Point32 origin;
    public final Vector3 direction;
    public final Vector3 dragDirection;
    private final Point32 near;
    private final Point32 far;

    /**
     * @param layer    the view
     * @param start    the pixel a drag started at, or null
     * @param pixel    the pixel the ray runs through
     * @param document the document shown in the view
     */
    public PickRay(Layer layer, Angles start, Angles pixel, Document3 document) {
        Vector32 direction = layer.directionAt(pixel.x, pixel.y);
        Point32 eye = layer.getEye();
        near = new Point32(eye);
        near.scaleAdd(NEAR, direction, eye);
        far = new Point32(eye);
        far.scaleAdd(FAR, direction, eye);
        nearPlane = direction;
        farPlane = new Vector32(direction);
        origin = eye;
        this.direction = new Vector3(direction);
        dragDirection = start == null ? new Vector3(direction) : new Vector3(layer.directionAt(start.x, start.y));
    }

    public Point32 getNear() {
        return near;
    }

    public Point32 getFar() {
        return far;
    }
}
