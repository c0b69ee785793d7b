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
}
