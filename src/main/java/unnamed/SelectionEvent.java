package unnamed;

import java.util.Set;

/** The items selected in the project, and what happened to the selection. */
public class SelectionEvent {
    private final SelectionType type;
    private final Set<CollectionItem> items;

    public SelectionEvent(SelectionType type, Set<CollectionItem> items) {
        this.type = type;
        this.items = items;
    }

    public SelectionType getType() {
        return type;
    }

    public Set<CollectionItem> getItems() {
        return items;
    }
}
