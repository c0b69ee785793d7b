// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

import java.util.ArrayList;
import java.util.List;

/** A CAD model: its root elements, walked by a visitor. */
public class ModelData_Model {
    /** Walks assemblies, instances and parts; each hook does nothing unless overridden. */
    public static class VoidElementVisitor {
        public boolean VisitEnter(ModelData_Instance instance) {
            return true;
        }

        public void VisitLeave(ModelData_Instance instance) {
        }

        public boolean VisitEnter(ModelData_Assembly assembly) {
            return true;
        }

        public void VisitLeave(ModelData_Assembly assembly) {
        }

        public void Apply(ModelData_Part part) {
        }
    }

    private final List<ModelData_SceneGraphElement> roots = new ArrayList<>();
    public void Accept(VoidElementVisitor visitor) {
        roots.forEach(r -> r.Accept(visitor));
    }
}
