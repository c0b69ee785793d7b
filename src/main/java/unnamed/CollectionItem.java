package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/** An item of the workspace's collections, with a name, colour, dates and properties. */
public class CollectionItem {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();
    private String name;
    private Color color;
    private Date created;
    private Date updated;
    private final PropertyMap properties = new PropertyMap();
    private long dataSetId;
    private boolean finished;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name, boolean notify) {
        this.name = name;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color, boolean notify, boolean inherit) {
        this.color = color;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated, boolean notify) {
        this.updated = updated;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    public void setProperty(String key, Object value, boolean notify) {
        properties.put(key, value);
    }

    /** The id of the group (data set) the item belongs to. */
    public long getDataSetId() {
        return dataSetId;
    }

    public void setDataSetId(long dataSetId) {
        this.dataSetId = dataSetId;
    }

    /** Marks the item as complete. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
