// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

import java.util.ArrayList;
import java.util.List;

/** A group of instances. */
public class ModelData_Assembly extends ModelData_SceneGraphElement {
    private final List<ModelData_Instance> instances = new ArrayList<>();

    public ModelData_Assembly(String name) {
        super(name);
    }

    public static int GetTypeId() {
        return 1;
    }

    @Override
    public int TypeId() {
        return GetTypeId();
    }

    @Override
    void Accept(ModelData_Model.VoidElementVisitor visitor) {
        if (visitor.VisitEnter(this)) {
            instances.forEach(i -> i.Accept(visitor));
        }
        visitor.VisitLeave(this);
    }
}
