package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import geometry.Transform;

/**
 * An item of a data set: a named entry with a description, exported as a row of its properties. It may hold a
 * list of items (points), which the user may edit where the list is editable.
 */
public abstract class CollectionItem extends ImportOptions {

    private final String description;
    private final List<Item> items = new ArrayList<>();
    private final boolean editable;
    private int userCount;
    private boolean modified;

    protected CollectionItem(String name, String description) {
        this(name, description, List.of(), false);
    }

    protected CollectionItem(String name, String description, List<Item> items, boolean editable) {
        super(name);
        this.description = description;
        this.items.addAll(items);
        this.editable = editable;
    }

    /** The name an unnamed item takes from its place (0-based) in its list. */
    public static String defaultName(int index) {
        return String.valueOf(index + 1);
    }

    public String getDescription() {
        return description;
    }

    /** The key shared by all items of one type; items are grouped by it on export. */
    public String getTypeKey() {
        return getClass().getSimpleName();
    }

    /** The titles of the properties this item exports, in their order. */
    public Map<ActionType, String> getPropertyLabels() {
        Map<ActionType, String> labels = new LinkedHashMap<>();
        labels.put(PropertyKey.NAME, PropertyKey.NAME.name());
        labels.put(PropertyKey.COMMENT, PropertyKey.COMMENT.name());
        return labels;
    }

    /** The values of the properties this item exports, as text fit for one field of a line. */
    public Map<ActionType, String> getPropertyValues() {
        Map<ActionType, String> values = new LinkedHashMap<>();
        values.put(PropertyKey.NAME, CollectionUtils.sanitize(getName()));
        values.put(PropertyKey.COMMENT, CollectionUtils.sanitize(description));
        return values;
    }

    public boolean hasHeader() {
        return !getPropertyLabels().isEmpty();
    }

    /** The column titles of this item type's header file. */
    public List<String> getHeaderColumns() {
        return new ArrayList<>(getPropertyLabels().values());
    }

    /** Writes this item's row of the header file: its property values, tab-separated. */
    public void writeHeaderRow(BufferedWriter writer) throws IOException {
        List<String> values = MapPropertyWriter.valuesOf(getPropertyLabels().keySet(), getPropertyValues());
        writer.write(CollectionUtils.join("\t", values) + "\n");
    }

    public boolean hasComment() {
        return !CollectionUtils.isBlank(description);
    }

    /** Writes this item's row of the comment file: its name and its description on one line. */
    public void writeCommentRow(BufferedWriter writer) throws IOException {
        writer.write(getName() + "\t" + CollectionUtils.normalize(description) + "\n");
    }

    /** Writes this item to a binary dump: its type key and name. */
    public void writeBinary(BinaryWriter out, Transform transform) throws IOException {
        out.writeUTF(getTypeKey());
        out.writeUTF(getName());
    }

    /** DISABLED for an item given with the list, ENABLED for one the user may remove (or has just added). */
    public ItemState getState(int index) {
        Item item = get(index);
        return item == null || item.isEditable() ? ItemState.ENABLED : ItemState.DISABLED;
    }

    public List<Item> getItems() {
        return items;
    }

    /** Copies of the items, to be edited without touching the list. */
    public List<Item> snapshot() {
        List<Item> copies = new ArrayList<>();
        for (Item item : items) {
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
    public Item get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void set(int index, Item item) {
        items.set(index, item);
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /** Puts {@code data} in place of the items; with {@code renumber} each item's id becomes its index. */
    public void replaceAll(List<Item> data, boolean renumber) {
        items.clear();
        items.addAll(data);
        modified = true;
        for (int i = 0; renumber && i < items.size(); i++) {
            items.get(i).setId(i);
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
