package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An item list: its items (points), whether the user may change it, and how many items the user added. */
public class ItemCollection {
    private final List<ItemEntry> items = new ArrayList<>();
    private final boolean editable;
    private int userCount;
    private boolean modified;

    public ItemCollection(List<ItemEntry> items, boolean editable) {
        this.items.addAll(items);
        this.editable = editable;
    }

    /** DISABLED for an item given with the list, ENABLED for one the user may remove (or has just added). */
    public ItemState getState(int index) {
        ItemEntry item = get(index);
        return item == null || item.isEditable() ? ItemState.ENABLED : ItemState.DISABLED;
    }

    public List<ItemEntry> getItems() {
        return items;
    }

    /** Copies of the items, to be edited without touching the list. */
    public List<ItemEntry> snapshot() {
        List<ItemEntry> copies = new ArrayList<>();
        for (ItemEntry item : items) {
            copies.add(item.copy());
        }
        return copies;
    }

    public boolean isEditable() {
        return editable;
    }

    public int getCount() {
        return items.size();
    }

    /** The item at {@code index}, or null where there is none. */
    public ItemEntry get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void set(int index, ItemEntry item) {
        items.set(index, item);
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /** Puts {@code data} in place of the items; with {@code renumber} each item's id becomes its index. */
    public void replaceAll(List<ItemEntry> data, boolean renumber) {
        items.clear();
        items.addAll(data);
        modified = true;
        for (int i = 0; renumber && i < items.size(); i++) {
            items.get(i).setId(i);
        }
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
