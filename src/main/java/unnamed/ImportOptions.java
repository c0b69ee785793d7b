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
}
