package unnamed;

import geometry.Transform;

import java.util.List;

/** A change of the imported data sources: its kind and phase, the entry or items it touches, a new placement. */
public class Source {

    /** The kinds of change. */
    public enum Type {
        MATRIX_MODIFIED,
        GROUP_REMOVED,
        GROUPS_REMOVED
    }

    /** Where the change stands. */
    public enum Phase {
        START,
        END
    }

    private final Type type;
    private final Phase phase;
    private final EntryHandle handle;
    private final Transform transform;
    private final List<? extends ImportOptions> items;
    private final List<? extends ImportOptions> childItems;

    public Source(Type type, Phase phase, EntryHandle handle, Transform transform,
            List<? extends ImportOptions> items, List<? extends ImportOptions> childItems) {
        this.type = type;
        this.phase = phase;
        this.handle = handle;
        this.transform = transform;
        this.items = items;
        this.childItems = childItems;
    }

    /** The data set the changed entry holds; null without an entry. */
    public DataSet getSource() {
        return handle == null ? null : handle.getDataSet();
    }

    public Type getType() {
        return type;
    }

    public Phase getPhase() {
        return phase;
    }

    public EntryHandle getHandle() {
        return handle;
    }

    public boolean hasTransform() {
        return transform != null;
    }

    public Transform getTransform() {
        return transform;
    }

    public List<? extends ImportOptions> getItems() {
        return items;
    }

    public List<? extends ImportOptions> getChildItems() {
        return childItems;
    }
}
