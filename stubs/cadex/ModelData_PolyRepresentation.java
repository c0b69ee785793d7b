// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** A mesh geometry of a part: vertex coordinates and triangles as vertex index triples. */
public class ModelData_PolyRepresentation extends ModelData_Representation {
    private final float[] coordinates;
    private final int[] triangles;

    public ModelData_PolyRepresentation(String name, float[] coordinates, int[] triangles) {
        super(name);
        this.coordinates = coordinates;
        this.triangles = triangles;
    }

    public float[] Coordinates() {
        return coordinates;
    }

    public int[] Triangles() {
        return triangles;
    }
}
