package unnamed;

import java.util.EventObject;

/** The scene of an item changed in the views, as told by its source. */
public class SceneEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient Object item;

    public SceneEvent(Object source, Object item) {
        super(source);
        this.item = item;
    }

    /** The item whose scene it is. */
    public Object getItem() {
        return item;
    }
}
