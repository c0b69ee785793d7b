package unnamed;

import geometry.Point32;
import geometry.Vector32;

/** Where a pick ray met a shape: the point, the surface normal there, the distance along the ray and a colour. */
public class Hit {

    private Point32 point;
    private Vector32 normal;
    private double distance;
    private int rgb;

    public Hit() {
    }

    public Hit(Point32 point, Vector32 normal, double distance) {
        this.point = point;
        this.normal = normal;
        this.distance = distance;
    }

    public Point32 getPoint() {
        return point;
    }

    public Point32 getLocation() {
        return point;
    }

    public Point32 getPosition() {
        return point;
    }

    public void setPosition(Point32 point) {
        this.point = point;
    }

    public Vector32 getNormal() {
        return normal;
    }

    public double getDistance() {
        return distance;
    }

    public int getRgb() {
        return rgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    private int packedNormal;

    /** Sets the point and its colour. */
    public void setPoint(float x, float y, float z, int rgb) {
        this.point = new Point32(x, y, z);
        this.rgb = rgb;
    }

    /** Sets the normal packed in an int (see {@link Colors#packNormal}). */
    public void setNormal(int packedNormal) {
        this.packedNormal = packedNormal;
    }

    public int getPackedNormal() {
        return packedNormal;
    }

    /** Moves the hit from a shape's own coordinates into the world by the shape's placement. */
    public void setOffset(geometry.Matrix4 placement) {
        if (point != null) {
            placement.transform(point);
        }
        if (normal != null) {
            placement.transform(normal);
            normal.normalize();
        }
    }
}
