package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Point3d;

import geometry.Point32;

/** Helpers for shapes' scene parts: their tags and their geometry. */
public final class SceneUtil {

    private SceneUtil() {
    }

    /** The tag of that name. */
    public static String named(String name) {
        return name;
    }

    /** The tags with {@code tag} added. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List append(List tags, Object tag) {
        List result = new ArrayList(tags);
        result.add(tag);
        return result;
    }

    /** Gives the scene shape {@code data}: a Java 3D geometry as it is, a mesh as its triangles. */
    public static void setGeometry(Shape3D shape, Object data) {
        if (data instanceof Geometry geometry) {
            shape.setGeometry(geometry);
        } else if (data instanceof Mesh8 mesh && !mesh.triangles.isEmpty()) {
            TriangleArray triangles = new TriangleArray(mesh.triangles.size(), TriangleArray.COORDINATES);
            for (int i = 0; i < mesh.triangles.size(); i++) {
                Point32 p = mesh.vertices.get(mesh.triangles.get(i));
                triangles.setCoordinate(i, new Point3d(p.x, p.y, p.z));
            }
            shape.setGeometry(triangles);
        }
    }
}
