package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/** A closed or open triangle mesh: its corners and its triangles as corner indices, three each. */
public class Mesh8 {

    public final List<Point32> vertices = new ArrayList<>();
    public final List<Integer> triangles = new ArrayList<>();

    /** Adds a corner and gives its index. */
    public int add(Point32 p) {
        vertices.add(p);
        return vertices.size() - 1;
    }

    /** Moves every corner through {@code transform} (such as a solid's rotation). */
    public void setTransform(geometry.Transform transform) {
        for (Point32 p : vertices) {
            transform.transform(p);
        }
    }

    public void addTriangle(int a, int b, int c) {
        triangles.add(a);
        triangles.add(b);
        triangles.add(c);
    }
}
