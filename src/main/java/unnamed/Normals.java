package unnamed;

import java.util.List;

import geometry.Vector3;
import geometry.Vector33;

/** The normals of shapes' faces. */
public final class Normals {

    private Normals() {
    }

    /** The unit normal of the plane through the points (right-handed about their order), or null where flat. */
    public static Vector3 normalOf(List<Vector33> points) {
        PointList outline = new PointList(points, false);
        SolidBuilder frame = outline.getBuilder();
        return frame == null ? null : frame.getNormal().toDirection();
    }
}
