package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/** A group of items of a scene, such as an assembly of an imported CAD model. */
public class Assembly extends CollectionItem {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final SceneContext context;

    public Assembly(SceneContext context) {
        super(null, null);
        this.id = NEXT_ID.getAndIncrement();
        this.context = context;
    }

    /** The entry of the data set that holds the assembly. */
    public EntryHandle getRootHandle() {
        return getDataSet().getHandle();
    }

    public SceneContext getContext() {
        return context;
    }

    public void setUpdated(Date updated) {
        setUpdated(updated, false);
    }

    public void setColor(Color color) {
        setColor(color, false, false);
    }
}
