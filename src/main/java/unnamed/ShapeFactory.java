package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Point3d;

import geometry.Vector3;
import geometry.Vector33;

/** Builds the scene geometry of shapes' solids. */
public final class ShapeFactory {

    private ShapeFactory() {
    }

    /**
     * The faces of a prism on the outline {@code base}, {@code height} high along its normal: face 0 the bottom,
     * 1 to n the sides, n + 1 the top; only those in {@code faces} (all where null). Each face is one geometry of
     * triangles. The placed loops (holes) are not cut from the caps.
     */
    public static List<Geometry> buildPrism(List<Vector33> base, List<Placement> placements, float height,
            List<Integer> faces) {
        List<Geometry> result = new ArrayList<>();
        Vector3 normal = ListUtils.normalOf(base);
        if (normal == null) {
            return result;
        }
        int n = base.size();
        List<Vector33> top = new ArrayList<>(n);
        for (Vector33 v : base) {
            top.add(new Vector33(v.x + normal.x * height, v.y + normal.y * height, v.z + normal.z * height));
        }
        for (int f = 0; f < n + 2; f++) {
            if (faces != null && !faces.contains(f)) {
                continue;
            }
            List<Vector33> loop = new ArrayList<>();
            if (f == 0) {
                for (int i = n - 1; i >= 0; i--) {
                    loop.add(base.get(i));
                }
            } else if (f == n + 1) {
                loop.addAll(top);
            } else {
                int i = f - 1;
                loop.add(base.get(i));
                loop.add(base.get((i + 1) % n));
                loop.add(top.get((i + 1) % n));
                loop.add(top.get(i));
            }
            result.add(fan(loop));
        }
        return result;
    }

    private static TriangleArray fan(List<Vector33> loop) {
        TriangleArray triangles = new TriangleArray(3 * (loop.size() - 2), TriangleArray.COORDINATES);
        int k = 0;
        for (int i = 1; i + 1 < loop.size(); i++) {
            for (Vector33 v : new Vector33[] {loop.get(0), loop.get(i), loop.get(i + 1)}) {
                triangles.setCoordinate(k++, new Point3d(v.x, v.y, v.z));
            }
        }
        return triangles;
    }

    /** Gives the scene shape the geometries, in place of those it had. */
    public static void setGeometry(Shape3D shape, List<Geometry> geometries) {
        shape.removeAllGeometries();
        for (Geometry geometry : geometries) {
            shape.addGeometry(geometry);
        }
    }
}
