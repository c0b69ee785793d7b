package unnamed;

import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;

/**
 * A measurement shape: its name, its category (the tag its group settings test), its rate and its named
 * properties (such as the tag that pairs it with another shape).
 * <p>
 * It is also the base of the shapes drawn in the 3D view (prism, section box, sphere, cylinder, surface, panel):
 * the workspace and document it belongs to, its type id, its scene branch and 2D overlay, its property keys and
 * values, and the state it saves and reads back (text lines and binary), each hook under one name that the
 * shapes override.
 */
public abstract class Shape {

    /** The names of the rendering entries a shape may take, and the value of each, from the fitting settings. */
    public static String[] entryNames;
    public static String[] entryValues;
    public static String defaultEntryName;

    /** Separates a key from its value in the text lines of {@link #getInfoLines}. */
    public static final String LINE_SEPARATOR = ":";
    private static final String NAME_KEY = "name";
    private static final String CATEGORY_KEY = "category";

    protected String name;
    protected String category;
    protected double rate;
    protected final PropertyMap properties = new PropertyMap();

    protected Workspace workspace;
    protected Document3 document;
    protected boolean locked;

    protected Shape() {
    }

    protected Shape(Workspace workspace, Document3 document) {
        this.workspace = workspace;
        this.document = document;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public double getRate() {
        return rate;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public Document3 getDocument() {
        return document;
    }

    public boolean isLocked() {
        return locked;
    }

    /** The shape's type id: the code its tool's mode button carries and the id it is saved and read back under. */
    public abstract int getTypeId();

    public String getTypeName() {
        return getClass().getSimpleName();
    }

    public String getDisplayName() {
        return name != null && !name.isEmpty() ? name : getTypeName();
    }

    /** Rebuilds the shape's geometry from its defining values. */
    public abstract void rebuildGeometry();

    /** The distance from a world point to the shape. */
    public abstract double distanceTo(double x, double y, double z);

    /** Whether the shape may be edited in the given layer: not while it is locked. */
    public boolean isEditable(Settings2 settings, Layer layer) {
        return !isLocked();
    }

    /** The shape's own scene branch for the layer, or null where it adds its nodes in {@link #addToScene}. */
    public BranchGroup createBranchGroup(Layer layer) {
        return null;
    }

    /** Adds the shape to the 3D scene of the layer. */
    public void addToScene(BranchGroup group, Layer layer, RenderContext context) {
        BranchGroup branch = createBranchGroup(layer);
        if (branch != null) {
            group.addChild(branch);
        }
    }

    /** Draws the shape in the 2D overlay of the layer. */
    public abstract void drawOverlay(Layer layer, Graphics2D g);

    /** The keys of the shape's properties; each shape adds its own to these. */
    public Stream<ActionType> getPropertyKeys() {
        return Stream.empty();
    }

    /** The label of each property key; each shape adds its own. */
    public Map<ActionType, String> getPropertyLabels() {
        return new LinkedHashMap<>();
    }

    /** The shown value of each property key; each shape adds its own. */
    public Map<ActionType, String> getPropertyValues() {
        return new LinkedHashMap<>();
    }

    /** The value of a property, or null where the shape has no such property. */
    public Object getProperty(ActionType key) {
        return null;
    }

    /** Sets a property; false where the shape has no such property or it is locked. */
    public boolean setProperty(ActionType key, Object value, boolean notify) {
        return false;
    }

    /** The shape's state as text lines ({@code key:value}); each shape adds its own lines. */
    public List<String> getInfoLines() {
        List<String> lines = new ArrayList<>();
        lines.add(NAME_KEY + LINE_SEPARATOR + (name == null ? "" : name));
        lines.add(CATEGORY_KEY + LINE_SEPARATOR + (category == null ? "" : category));
        return lines;
    }

    /** Reads the state written by {@link #getInfoLines}. */
    public void loadLines(List<String> lines, Album album) {
        for (String line : lines) {
            int at = line.indexOf(LINE_SEPARATOR);
            if (at < 0) {
                continue;
            }
            String key = line.substring(0, at);
            String value = line.substring(at + LINE_SEPARATOR.length()).trim();
            if (key.equals(NAME_KEY)) {
                name = value;
            } else if (key.equals(CATEGORY_KEY)) {
                category = value;
            }
        }
    }

    /** Writes the state the shapes share: name, category, rate, lock and properties. */
    public void writeState(Encoder encoder) {
        try {
            DataOutputStream out = encoder.getOutput();
            out.writeUTF(name == null ? "" : name);
            out.writeUTF(category == null ? "" : category);
            out.writeDouble(rate);
            out.writeBoolean(locked);
            properties.write(out);
        } catch (IOException e) {
            throw new SaveException(e);
        }
    }

    /** Reads the state written by {@link #writeState}; false where the stream ends early or is damaged. */
    public boolean readState(DataInputStream in, String path, String version) {
        try {
            name = in.readUTF();
            category = in.readUTF();
            rate = in.readDouble();
            locked = in.readBoolean();
            properties.clear();
            properties.putAll(PropertyMap.read(in));
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }
}
