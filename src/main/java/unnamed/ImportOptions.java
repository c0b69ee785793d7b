package unnamed;

import java.awt.Color;
import java.util.List;

import geometry.Transform;

/** A node of a document's data tree: a data set or one of its items, each an object of the scene. */
public abstract class ImportOptions extends Document2 implements ItemFactory {

    private DataSet dataSet;
    private String sourceId;

    protected ImportOptions(String name) {
        setName(name);
    }

    /** The node's name and comment; its data set's other properties. */
    @Override
    public Object getProperty(PropertyKey key) {
        switch (key) {
            case NAME:
                return getName();
            case COMMENT:
                return getDescription();
            default:
                return dataSet == null ? null : dataSet.getValues().get(key);
        }
    }

    /** The drawn flags, as well as the common properties. */
    @Override
    public Object getValue(Object type) {
        if (type instanceof PropertyType flag) {
            switch (flag) {
                case DRAWN:
                    return isDrawn();
                case DRAWN_IN_3D:
                    return isDrawn3d();
                case DRAWN_IN_MAP:
                    return isDrawnInMap();
                default:
                    return null;
            }
        }
        return ItemFactory.super.getValue(type);
    }

    /** Whether the node may be moved in {@code mode}: not while a dialog edits its placement. */
    public boolean canTransform(TransformMode mode, Layer layer) {
        return mode != TransformMode.DEFAULT && !isEditing();
    }

    /** The data set that holds this node; null for a root. */
    public DataSet getDataSet() {
        return dataSet;
    }

    void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** The id of the import the node came from (see {@link ImportRegistry}), or null. */
    public String getSourceId() {
        return sourceId;
    }

    void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /** Adds this node's report line, indented by {@code depth}, to {@code lines}. */
    public void appendReport(List<String> lines, int depth, ImportOptions root, List<Color> colors, Transform transform) {
        lines.add("  ".repeat(depth) + getName());
    }

    /** Adds this node's detail line, its type and name parted by {@code separator}, to {@code lines}. */
    public void appendDetail(List<String> lines, int depth, ImportOptions root, Transform transform, String separator,
            boolean units) {
        lines.add("  ".repeat(depth) + getClass().getSimpleName() + separator + getName());
    }

    private boolean drawn;
    private boolean drawn3d;
    private boolean drawnInMap;

    public boolean isDrawn() {
        return drawn;
    }

    public boolean isDrawn3d() {
        return drawn3d;
    }

    public boolean isDrawnInMap() {
        return drawnInMap;
    }

    /** Draws the node in the plan view or not; with {@code all} the items below it follow. */
    public void setDrawn(boolean value, boolean all) {
        drawn = value;
        flagChanged(PropertyType.DRAWN, value, all);
    }

    /** Draws the node in the 3D view or not; with {@code all} the items below it follow. */
    public void setDrawn3d(boolean value, boolean all) {
        drawn3d = value;
        flagChanged(PropertyType.DRAWN_IN_3D, value, all);
    }

    /** Draws the node on the map or not; with {@code all} the items below it follow. */
    public void setDrawnInMap(boolean value, boolean all) {
        drawnInMap = value;
        flagChanged(PropertyType.DRAWN_IN_MAP, value, all);
    }

    /** A drawn flag changed; a set passes it on to its items and listeners. */
    protected void flagChanged(PropertyType type, boolean value, boolean all) {
    }

    /** The depth of this node in its data tree: 0 for a root. */
    public int getLevel() {
        int level = 0;
        for (DataSet set = getDataSet(); set != null; set = set.getDataSet()) {
            level++;
        }
        return level;
    }

    /** The profile of the open document, which this node is shown in. */
    public Profile getProfile() {
        return AppContext3.getInstance().getProfile();
    }

    /** The values of this node's columns. */
    public PropertyMap getColumnValues() {
        return this instanceof DataSet set ? set.getValues() : ((CollectionItem) this).getProperties();
    }

    /** The number in this node's "value" column, 0 where there is none. */
    public double getValue() {
        return getColumnValues().get("value") instanceof Number number ? number.doubleValue() : 0;
    }

    /** The value of this node's column {@code property}, or, along {@code path}, of the maps it holds. */
    public Object getProperty(String property, String... path) {
        Object value = getColumnValues();
        for (String key : path) {
            value = value instanceof java.util.Map<?, ?> map ? map.get(key) : null;
        }
        return value instanceof java.util.Map<?, ?> map ? map.get(property) : null;
    }
}
