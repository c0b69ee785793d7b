package unnamed;

import java.awt.Color;
import java.util.Date;

/**
 * A data set of a document: its id, the value it holds, its column values, its parent, names, counts, colour,
 * source, dates and whether it is active.
 */
public class DataSet {

    private final long id;
    private final double value;
    private final PropertyMap values = new PropertyMap();
    protected DataSet parent;
    protected String name;
    protected String label;
    protected String description;
    protected int count;
    protected long size;
    protected Color color = Color.WHITE;
    protected DataSetSource source;
    protected Date createdDate = new Date();
    protected Date modifiedDate;
    protected boolean active = true;

    public DataSet(long id, double value) {
        this.id = id;
        this.value = value;
    }

    /** A data set holding {@code properties} as its column values; its id is the first one, its key column's. */
    public static DataSet fromProperties(PropertyMap properties) {
        Object key = properties.isEmpty() ? null : properties.values().iterator().next();
        DataSet dataSet = new DataSet(key instanceof Number ? ((Number) key).longValue() : 0, 0);
        dataSet.values.putAll(properties);
        return dataSet;
    }

    public long getId() {
        return id;
    }

    public double getValue() {
        return value;
    }

    public PropertyMap getValues() {
        return values;
    }

    public DataSet getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }

    public DataSetSource getSource() {
        return source;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public boolean isActive() {
        return active;
    }
}
