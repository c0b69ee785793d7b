// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** A placement of a part or assembly, with an optional transformation. */
public class ModelData_Instance extends ModelData_SceneGraphElement {
    private final ModelData_SceneGraphElement reference;
    private final ModelData_Transformation transformation;

    public ModelData_Instance(ModelData_SceneGraphElement reference, ModelData_Transformation transformation, String name) {
        super(name);
        this.reference = reference;
        this.transformation = transformation;
    }

    public static int GetTypeId() {
        return 2;
    }

    @Override
    public int TypeId() {
        return GetTypeId();
    }

    public boolean HasTransformation() {
        return transformation != null;
    }

    public ModelData_Transformation Transformation() {
        return transformation;
    }

    @Override
    void Accept(ModelData_Model.VoidElementVisitor visitor) {
        if (visitor.VisitEnter(this) && reference != null) {
            reference.Accept(visitor);
        }
        visitor.VisitLeave(this);
    }
}
