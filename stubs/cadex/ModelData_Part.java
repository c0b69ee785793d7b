// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** A leaf of the model holding geometry. */
public class ModelData_Part extends ModelData_SceneGraphElement {
    private final ModelData_PolyRepresentation polyRepresentation;
    private final ModelData_BRepRepresentation brepRepresentation;

    public ModelData_Part(String name, ModelData_PolyRepresentation poly, ModelData_BRepRepresentation brep) {
        super(name);
        this.polyRepresentation = poly;
        this.brepRepresentation = brep;
    }

    public static int GetTypeId() {
        return 3;
    }

    @Override
    public int TypeId() {
        return GetTypeId();
    }

    public ModelData_PolyRepresentation PolyRepresentation(ModelData_RepresentationMask mask) {
        return polyRepresentation;
    }

    public ModelData_BRepRepresentation BRepRepresentation() {
        return brepRepresentation;
    }

    @Override
    void Accept(ModelData_Model.VoidElementVisitor visitor) {
        visitor.Apply(this);
    }
}
