package unnamed;

import java.awt.Color;
import java.util.Date;

/** A group of items of a scene, such as an assembly of an imported CAD model. */
public class Assembly extends CollectionItem {
    private final SceneContext context;

    public Assembly(SceneContext context) {
        super(null, null);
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
