// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** An assembly, instance or part of a model. */
public abstract class ModelData_SceneGraphElement {
    private final String name;
    private final ModelData_PropertyTable properties = new ModelData_PropertyTable();
    private ModelData_Appearance appearance;

    protected ModelData_SceneGraphElement(String name) {
        this.name = name;
    }

    public String Name() {
        return name;
    }

    public ModelData_PropertyTable Properties() {
        return properties;
    }

    public ModelData_Appearance Appearance() {
        return appearance;
    }

    public abstract int TypeId();

    abstract void Accept(ModelData_Model.VoidElementVisitor visitor);
}
