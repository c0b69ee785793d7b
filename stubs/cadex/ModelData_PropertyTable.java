// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named attribute values of a scene graph element. */
public class ModelData_PropertyTable {
    public abstract static class VoidPropertyVisitor {
        public abstract void Apply(String name, Object value);
    }

    private final Map<String, Object> properties = new LinkedHashMap<>();
    public void Accept(VoidPropertyVisitor visitor) {
        properties.forEach(visitor::Apply);
    }
}
