package unnamed;

import java.awt.Color;
import java.util.List;

import geometry.Transform;

/** A node of a document's data tree: a data set or one of its items, each an object of the scene. */
public abstract class ImportOptions extends Document2 {

    private DataSet dataSet;

    protected ImportOptions(String name) {
        setName(name);
    }

    /** The data set that holds this node; null for a root. */
    public DataSet getDataSet() {
        return dataSet;
    }

    void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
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
}
