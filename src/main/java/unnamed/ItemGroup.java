package unnamed;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A group of the loaded configuration: its items and its subgroups. */
public class ItemGroup extends Candidate {
    private final List<ItemGroup> groups;
    private final List<Item> items;

    public ItemGroup(String name, List<ItemGroup> groups, List<Item> items) {
        super(name);
        this.groups = groups;
        this.items = items;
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
