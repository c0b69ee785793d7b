package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** A provider of the panels of the properties view (AbstractPropertyPanel), which owns their placeholder actions. */
public interface PanelProvider {

    /** The form of {@code node}'s properties. */
    JComponent createComponent(ItemFactory node);

    /** The groups of the form: the main group, the registered actions' items, the owner row. */
    Item[] createChildren(ItemFactory node);

    /** The form as text, one line an entry. */
    String describe(ItemFactory node);

    ItemGroup createMainGroup(ItemFactory node);

    List<Item> createGroupedItems(ItemFactory node);

    Item createOwnerItem(ItemFactory node);
}
