// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** An exact boundary geometry of a part; the stand-in holds none and meshes to nothing. */
public class ModelData_BRepRepresentation extends ModelData_Representation {
    public ModelData_BRepRepresentation(String name) {
        super(name);
    }
}
