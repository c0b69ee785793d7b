package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the tree a loader reads: its name, properties and children. */
public class LoaderResult {

    /** The pattern whose match in an imported item's label or source names the item; none matches until one is set. */
    public static java.util.regex.Pattern namePattern = java.util.regex.Pattern.compile("(?!)");

    private PropertyMap properties;
    private String name;
    private final List<LoaderResult> children = new ArrayList<>();
    private LoaderResult parent;
    private boolean loaded;
    private Object data;

    public PropertyMap getProperties() {
        return properties;
    }

    public void setProperties(PropertyMap properties) {
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addChild(LoaderResult child) {
        child.parent = this;
        children.add(child);
    }

    public List<LoaderResult> getChildren() {
        return children;
    }

    public LoaderResult getChild(int index) {
        return children.get(index);
    }

    public LoaderResult getParent() {
        return parent;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** True when the node groups others. */
    public boolean isComposite() {
        return hasChildren();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** The data read with the node, if any. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
