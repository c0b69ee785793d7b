package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A group of the loaded configuration: its items and its subgroups. */
public class ItemGroup extends Candidate implements Item {
    private final List<ItemGroup> groups;
    private final List<Item> items;
    /** The columns of a form group (0: one entry a row), its layout and the flag it is enabled by. */
    private int columns;
    private ItemBuilder layout;
    private AtomicBoolean state;

    public ItemGroup(String name, List<ItemGroup> groups, List<Item> items) {
        super(name);
        this.groups = groups;
        this.items = items;
    }

    /** A group of a property form: its title and entries (null entries leave their cell empty). */
    public ItemGroup(Messages title, int columns, ItemBuilder layout, Item... items) {
        this(title == null ? null : title.toString(), new ArrayList<>(), new ArrayList<>(Arrays.asList(items)));
        this.columns = columns;
        this.layout = layout;
    }

    public ItemGroup(Messages title, int columns, Item... items) {
        this(title, columns, null, items);
    }

    public ItemGroup(Messages title, Item... items) {
        this(title, 0, null, items);
    }

    public ItemGroup(Messages title, List<Item> items) {
        this(title, 0, null, items.toArray(new Item[0]));
    }

    /** Enables the group's entries only while {@code flag} is set (always, where it is null). */
    public ItemGroup withState(AtomicBoolean flag) {
        state = flag;
        return this;
    }

    /** The group as a panel: its title, then its entries in its columns. */
    public JComponent createComponent() {
        JPanel panel = new JPanel(layout != null ? layout.build()
                : new MigLayout("insets 0, wrap " + Math.max(columns, 1), "[grow,fill]", ""));
        if (getName() != null && !getName().isEmpty()) {
            panel.setBorder(BorderFactory.createTitledBorder(getName()));
        }
        for (Item item : items) {
            if (item != null) {
                panel.add(ComponentFactory.componentOf(item),
                        item instanceof ControlItem entry ? entry.getConstraints() : "");
            }
        }
        if (state != null && !state.get()) {
            ChangeBinder.setEnabledRecursively(panel, false);
        }
        return panel;
    }

    @Override
    public void appendTo(List<String> lines, int depth) {
        if (getName() != null) {
            lines.add("  ".repeat(depth) + getName());
        }
        for (Item item : items) {
            if (item != null) {
                item.appendTo(lines, depth + 1);
            }
        }
    }

    /** Visits the subgroups, depth first; the subgroups of a group are visited when {@code visitor} passes it. */
    public void forEachGroup(Predicate<ItemGroup> visitor) {
        for (ItemGroup group : groups) {
            if (visitor.test(group)) {
                group.forEachGroup(visitor);
            }
        }
    }

    public void forEachItem(Consumer<Item> consumer) {
        items.forEach(consumer);
    }

    public int getItemCount() {
        return items.size();
    }

    /** The box around the group's placed items, and around its subgroups' too when {@code deep}. */
    public FlatIndex getProfile(boolean deep) {
        FlatIndex profile = new FlatIndex();
        addTo(profile, deep);
        return profile;
    }

    private void addTo(FlatIndex profile, boolean deep) {
        for (Item item : items) {
            if (item instanceof CollectionItem && FlatIndex.isValid(((CollectionItem) item).getBounds())) {
                profile.addBox(((CollectionItem) item).getBounds());
            }
        }
        if (deep) {
            groups.forEach(group -> group.addTo(profile, true));
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
