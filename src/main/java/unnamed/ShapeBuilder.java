package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Vector33;

/** Turns a shape's outline loops into a mesh item of the data tree: each loop a flat face cut into a fan. */
public class ShapeBuilder {

    private final String name;
    public List<Loop> loops = new ArrayList<>();

    public ShapeBuilder(String name) {
        this.name = name;
    }

    /**
     * The mesh item of the loops (null where none has three corners); with {@code closeLoops} each face is also
     * cut from its last corner back to its first, with {@code doubleSided} every face is added turned over too.
     */
    public CollectionItem build(boolean closeLoops, PropertyMap properties, Document3 document, boolean doubleSided,
            boolean reversed) {
        List<Float> coordinates = new ArrayList<>();
        List<Integer> triangles = new ArrayList<>();
        for (Loop loop : loops) {
            int n = loop.points.size();
            if (n < 3) {
                continue;
            }
            int first = coordinates.size() / 3;
            for (Vector33 p : loop.points) {
                coordinates.add(p.x);
                coordinates.add(p.y);
                coordinates.add(p.z);
            }
            int last = closeLoops ? n - 1 : n - 2;
            for (int i = 1; i < last; i++) {
                addTriangle(triangles, first, first + i, first + i + 1, reversed);
                if (doubleSided) {
                    addTriangle(triangles, first, first + i, first + i + 1, !reversed);
                }
            }
        }
        if (triangles.isEmpty()) {
            return null;
        }
        float[] xyz = new float[coordinates.size()];
        for (int i = 0; i < xyz.length; i++) {
            xyz[i] = coordinates.get(i);
        }
        int[] tri = triangles.stream().mapToInt(Integer::intValue).toArray();
        return new SceneObject(SceneObject.MESH, 0L, 0L, name == null ? "" : name,
                properties != null ? properties : new PropertyMap(), xyz, tri);
    }

    private static void addTriangle(List<Integer> triangles, int a, int b, int c, boolean reversed) {
        triangles.add(a);
        triangles.add(reversed ? c : b);
        triangles.add(reversed ? b : c);
    }
}
