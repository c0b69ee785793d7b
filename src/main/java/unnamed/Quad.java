package unnamed;

import java.util.Objects;

import geometry.PointF;
import geometry.Vector33;

/** Two control points of a placed image: each an image pixel (offset) and the world point it lies on. */
public class Quad {

    public Vector33 point1 = new Vector33();
    public Vector33 point2 = new Vector33();
    public PointF offset1 = new PointF();
    public PointF offset2 = new PointF();

    public Quad() {
    }

    public Quad(Quad other) {
        set(other);
    }

    /** Takes the other's points, as copies. */
    public void set(Quad other) {
        point1 = new Vector33(other.point1.x, other.point1.y, other.point1.z);
        point2 = new Vector33(other.point2.x, other.point2.y, other.point2.z);
        offset1 = new PointF(other.offset1);
        offset2 = new PointF(other.offset2);
    }

    /** Back to no control points: all at the origin. */
    public void reset() {
        set(new Quad());
    }

    public void setPoint1(Vector33 point) {
        point1 = point;
    }

    public void setPoint2(Vector33 point) {
        point2 = point;
    }

    public void setOffset1(PointF offset) {
        offset1 = offset;
    }

    public void setOffset2(PointF offset) {
        offset2 = offset;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Quad q && point1.equals(q.point1) && point2.equals(q.point2)
                && offset1.equals(q.offset1) && offset2.equals(q.offset2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(point1, point2, offset1, offset2);
    }
}
