package unnamed;

import cadex.ModelData_PropertyTable;

/** Collects the attributes of a CAD element into a property map. */
public class PropertyReader extends ModelData_PropertyTable.VoidPropertyVisitor {
    private final int depth;
    private PropertyMap properties;

    /** A reader for an element at {@code depth} of the model tree. */
    public PropertyReader(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public void Apply(String name, Object value) {
        if (properties == null) {
            properties = new PropertyMap();
        }
        properties.put(name, value);
    }

    /** The attributes read, or null when the element had none. */
    public PropertyMap getProperties() {
        return properties;
    }
}
