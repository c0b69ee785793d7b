package unnamed;

import geometry.Direction3;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

/**
 * The camera a view looks through: where it is, what it looks at, and which way is up. This one stays at its home
 * pose; a 3D view's camera ({@link SceneEditor#getCamera}) follows the view.
 */
public class ViewCamera {

    private static final Vector3 HOME = new Vector3(0, 0, 10);

    private final Vector3 position = new Vector3(HOME);
    private final Point32 center = new Point32();
    private final Vector3 up = new Vector3(0, 1, 0);
    private ViewType viewType = ViewType.PERSPECTIVE;

    /** Which of the preset views the camera shows. */
    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    /** Copies the camera's position, the point it looks at and its up direction into the given ones (if given). */
    public void getView(Vector3 position, Point32 center, Vector3 up, Object unused) {
        if (position != null) {
            position.set(this.position);
        }
        if (center != null) {
            center.set(this.center);
        }
        if (up != null) {
            up.set(this.up);
        }
    }

    /** Puts the camera back where it starts. */
    public void reset() {
        position.set(HOME);
    }

    /** The camera's position, into {@code out} where given. */
    public Point32 getPosition(Point32 out) {
        Point32 result = out != null ? out : new Point32();
        result.set(position);
        return result;
    }

    private Layer layer;

    void setLayer(Layer layer) {
        this.layer = layer;
    }

    /**
     * The pick ray through pixel (x + dx, y + dy) of the camera's view: from the eye into {@code origin} along
     * {@code direction}, and the same in {@code document}'s coordinates into {@code localOrigin} and
     * {@code localDirection}.
     */
    public void pickRay(int x, int y, int dx, int dy, Document3 document, Point32 origin, Point32 localOrigin,
            Direction3 direction, Direction3 localDirection) {
        layer.getEye(origin);
        layer.directionAt(x + dx, y + dy, direction);
        localOrigin.set(origin);
        localDirection.set(direction);
        if (document != null) {
            Transform inverse = document.getTransform(true);
            inverse.invert();
            inverse.transform(localOrigin);
            inverse.transform(localDirection);
        }
    }
}
