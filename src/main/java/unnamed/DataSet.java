package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javafx.util.Pair;

import geometry.Transform;

/**
 * A set of items in a document's data tree, holding items and further data sets; shown in its colour, with its
 * pairs (an item of the set with the item it is matched to), one of which is the selected one.
 */
public class DataSet extends ImportOptions {

    private final List<DataSet> children = new ArrayList<>();

    private final List<CollectionItem> entries = new ArrayList<>();

    private Color borderColor = Color.GRAY;

    private final List<Pair<Item, Item>> pairs = new ArrayList<>();

    private Pair<Item, Item> selectedPair;

    public DataSet(String name) {
        super(name);
    }

    public DataSet(String name, Color borderColor) {
        this(name);
        this.borderColor = borderColor;
    }

    /** Adds a data set or an item to this set. */
    public void add(ImportOptions node) {
        if (node instanceof DataSet) {
            children.add((DataSet) node);
        } else {
            entries.add((CollectionItem) node);
        }
        node.setDataSet(this);
    }

    /** Hands each data set directly under this one to {@code action}. */
    public void forEachChild(Consumer<? super DataSet> action) {
        children.forEach(action);
    }

    /** Hands each item of this set and of all the sets below it to {@code action}. */
    public void forEachItem(Consumer<? super CollectionItem> action) {
        entries.forEach(action);
        children.forEach(child -> child.forEachItem(action));
    }

    /** The items a node stands for: the item itself, or all items of a data set and the sets below it. */
    public static List<CollectionItem> collectItems(ImportOptions node) {
        List<CollectionItem> items = new ArrayList<>();
        if (node instanceof CollectionItem) {
            items.add((CollectionItem) node);
        } else if (node instanceof DataSet) {
            ((DataSet) node).forEachItem(items::add);
        }
        return items;
    }

    /**
     * The prefix for names of items in {@code node}: with {@code nested}, the names of the data sets from this
     * one down to node's, otherwise this set's name alone; each followed by '_'.
     */
    public String namePrefix(ImportOptions node, boolean nested) {
        StringBuilder prefix = new StringBuilder(getName()).append('_');
        if (nested) {
            String below = (node instanceof DataSet ? (DataSet) node : node.getDataSet()).getPath().relativeTo(getPath());
            for (String name : below.isEmpty() ? new String[0] : below.split("/")) {
                prefix.append(name).append('_');
            }
        }
        return prefix.toString();
    }

    /** Where this set stands in the data tree. */
    public DataPath getPath() {
        LinkedList<String> names = new LinkedList<>();
        for (DataSet set = this; set != null; set = set.getDataSet()) {
            names.addFirst(set.getName());
        }
        return new DataPath(names);
    }

    /** Adds this set's line, then those of its items and of the sets below it, one level deeper. */
    @Override
    public void appendReport(List<String> lines, int depth, ImportOptions root, List<Color> colors, Transform transform) {
        super.appendReport(lines, depth, root, colors, transform);
        entries.forEach(item -> item.appendReport(lines, depth + 1, root, colors, transform));
        children.forEach(child -> child.appendReport(lines, depth + 1, root, colors, transform));
    }

    /** Adds this set's line, then those of its items and of the sets below it, one level deeper. */
    @Override
    public void appendDetail(List<String> lines, int depth, ImportOptions root, Transform transform, String separator,
            boolean units) {
        super.appendDetail(lines, depth, root, transform, separator, units);
        entries.forEach(item -> item.appendDetail(lines, depth + 1, root, transform, separator, units));
        children.forEach(child -> child.appendDetail(lines, depth + 1, root, transform, separator, units));
    }

    public String getDisplayText() {
        return getName();
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public List<Pair<Item, Item>> getPairs() {
        return pairs;
    }

    public Pair<Item, Item> getSelectedPair() {
        return selectedPair;
    }

    public void setSelectedPair(Pair<Item, Item> pair) {
        selectedPair = pair;
    }
}
