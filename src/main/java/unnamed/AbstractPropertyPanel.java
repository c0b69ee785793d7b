/*
 * Builds a node's Swing property panel as a tree of Item groups, and can either render that tree
 * or describe it as text. createChildren makes three top-level groups: the main group, a group of
 * items contributed by ActionRegistry, and an owner row. The main group holds column items, row
 * items, the name field and an extra-items section. createComponent hands the tree to
 * ComponentFactory, while describe walks the same tree through appendTo after fixed header lines.
 * The label table, placeholder item, layout builders and two AtomicBoolean flags are static, set
 * once in the static initializer and shared by every instance; subclasses reshape the panel by
 * overriding the protected factory methods.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Base implementation of PanelProvider. Builds the node property panels from groups of items:
 * the main group (style items and extra items), the items of the registered actions and the
 * owner row.
 */
public abstract class AbstractPropertyPanel implements PanelProvider {

    /**
     * Layout builder passed as the header of the localize button item; it is a single static
     * instance reused by every call to createLocalizeItem.
     */
    protected static ItemBuilder headerText;
    /**
     * Icon size for the draw-mode, map and 3D toggles and the localize button; the static
     * initializer sets it to 32.
     */
    protected static int iconSize;
    /**
     * Layout used for the outer main group, built with a layout, columns, empty rows and empty
     * constraints.
     */
    static ItemBuilder sectionTitle;
    /**
     * One shared state object, starting false, attached to every extra-items group built by any
     * instance, so changing it affects all of them at once.
     */
    private static AtomicBoolean enabledFlag;
    /**
     * Shared state object, starting true, attached to every action-items group built by
     * createGroupedItems.
     */
    private static AtomicBoolean disabledFlag;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_TRIPLE = 3;
    /**
     * Single shared item returned wherever an entry is hidden or not built, so item lists keep a
     * fixed slot for it.
     */
    public static final ControlItem placeholderItem;
    /**
     * Table of 55 strings filled by the static initializer; every method indexes it directly, so
     * the indices must match the fill order.
     */
    private static final String[] strings;

    @Override
    public JComponent createComponent(ItemFactory node) {
        // Children are rebuilt on each call, so the component reflects the node's state at the
        // moment of the call.
        Item[] items3 = this.createChildren(node);
        return ComponentFactory.build(items3);
    }

    @Override
    public Item[] createChildren(ItemFactory node) {
        ItemGroup mainGroup = this.createMainGroup(node);
        ItemGroup groupedItems = new ItemGroup(null, this.createGroupedItems(node));
        ItemGroup ownerGroup = new ItemGroup(null, new Item[]{this.createOwnerItem(node)});
        // The main group gets one extra wrapper, so the result always has three top-level groups
        // in the order main, actions, owner.
        ItemGroup newGroup = new ItemGroup(null, new Item[]{mainGroup});
        return new Item[]{newGroup, groupedItems, ownerGroup};
    }

    @Override
    public String describe(@NonNull ItemFactory node) {
        // Output order is five header lines, one type-name line, then the lines each top-level
        // item appends starting at depth 0.
        ArrayList<String> items = new ArrayList<String>();
        AbstractPropertyPanel.addHeaderLines(items);
        String s = node.getTypeName();
        items.add(strings[44] + s);
        // createChildren runs again here, so the registry dispatch and its debug logging also
        // happen again.
        Item[] itemArray = this.createChildren(node);
        for (int i = 0, n = itemArray.length; i < n; ++i) {
            itemArray[i].appendTo(items, 0);
        }
        return String.join("\n", items);
    }

    /**
     * Always appends exactly five lines, in this fixed order.
     */
    private static void addHeaderLines(List<String> lines) {
        lines.add(strings[8]);
        lines.add(strings[36]);
        lines.add(strings[49]);
        lines.add(strings[13]);
        lines.add(strings[21]);
    }

    @Override
    public ItemGroup createMainGroup(ItemFactory node) {
        // The capacity of 25 is only an initial size; the list grows if base and extra items
        // exceed it.
        ArrayList<Item> l = new ArrayList<Item>(25);
        Messages heading = new Messages(strings[50]);
        l.addAll(this.createBaseItems(node));
        List<Item> extraItems = this.createExtraItems(node);
        // Extra items always get their own headed subgroup, even when the list is empty, as it is
        // in this base class.
        l.add(new ItemGroup(heading, extraItems).withState(enabledFlag));

        Item[] group = l.toArray(new Item[l.size()]);
        return new ItemGroup(null, 0, sectionTitle, group);
    }

    public List<Item> createBaseItems(ItemFactory node) {
        // The arguments hide the first row slot, the first column slot and the last row slot, so
        // for a non-root node the COLOR slot becomes placeholderItem, since createTypedItem
        // returns it for HIDDEN.
        return this.buildItems(node, ItemState.HIDDEN, ItemState.HIDDEN, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.HIDDEN, ItemState.ENABLED);
    }

    /**
     * Builds the property items: the column group, and unless the node is a root node,
     * the row group and the name field.
     */
    public List<Item> buildItems(ItemFactory node, ItemState rowState, ItemState columnState, ItemState columnState2, ItemState columnState3, ItemState columnState4, ItemState columnState5, ItemState rowState2, ItemState nameState) {
        ColumnOptions columnOptions = new ColumnOptions(columnState, columnState2, columnState3, columnState4, columnState5, nameState);
        RowOptions rowOptions = new RowOptions(rowState, rowState2);
        ArrayList<Item> items = new ArrayList<Item>();
        this.addColumnItems(node, columnOptions, items);
        // Root nodes stop after the column group and never get the row group or the name field.
        if (node instanceof RootNode) {
            return items;
        }
        this.addRowItems(node, rowOptions, items);
        // The name field must come after both groups, so any slot-based layout sees columns, rows,
        // then the name entry.
        this.addToggleItem(node, nameState, items);
        return items;
    }

    private void addRowItems(ItemFactory node, RowOptions rowOptions, List<Item> items) {
        List<Item> itemList = this.createRowItems(node, rowOptions);
        ItemBuilder builder = BuilderPresets.forRows();
        // The preset is given empty constraints before it lays out the row group.
        builder.withConstraints("");
        Item[] itemArray = itemList.toArray(new Item[itemList.size()]);
        ItemGroup newGroup = new ItemGroup(null, 1, builder, itemArray);
        items.add(newGroup);
    }

    private void addColumnItems(ItemFactory node, ColumnOptions columnOptions, List<Item> items) {
        List<Item> itemList = this.createColumnItems(node, columnOptions);
        ItemBuilder builder = BuilderPresets.forColumns();
        // Same as for rows: the column preset's constraints are set to empty before the group is
        // built.
        builder.withConstraints("");
        Item[] itemArray = itemList.toArray(new Item[itemList.size()]);
        ItemGroup newGroup = new ItemGroup(null, 1, builder, itemArray);
        items.add(newGroup);
    }

    private void addToggleItem(ItemFactory node, ItemState state, List<Item> items) {
        boolean flag = FeatureFlags.isDebugMode();
        // A hidden state still adds a null slot; outside debug mode the field is then added after
        // it as well, giving two entries, while debug mode stops after the null.
        if (state == ItemState.HIDDEN) {
            items.add(null);
            if (flag) {
                return;
            }
        }
        Messages heading = Messages.headingG;
        List<String> options = ButtonFactory.iconList(strings[7], strings[42], strings[4], strings[0]);
        // The toggle button uses the first of the four icon names at size 16 and is always
        // ENABLED, whatever the field's state.
        ButtonFactory buttons = new ButtonFactory(heading, heading, null, options.get(0), 16, ItemState.ENABLED, false, JToggleButton.class, null, null, TextFieldModel.defaultAction);
        TextFieldModel field = new TextFieldModel(heading, heading, state, JTextField.class, 0, true);
        ItemBuilder builder = BuilderPresets.forDefault();
        // The field is bound to PropertyKey.NAME and the toggle to ActionKey.SHOWNAME on the same
        // node.
        items.add(new TextFieldItem(new Messages(strings[35]), PropertyKey.NAME, ActionKey.SHOWNAME, node, builder, field, buttons));
    }

    protected List<Item> createColumnItems(ItemFactory node, ColumnOptions columnOptions) {
        // Verbose mode changes the root and hidden-localize cases below, where extra items are
        // appended rather than skipped.
        boolean flag = FeatureFlags.isVerbose();
        ArrayList<Item> items = new ArrayList<Item>();
        // For a root node the colour slot is null, and only verbose mode appends a colour item
        // after it.
        if (node instanceof RootNode) {
            items.add(null);
            if (flag) {
                items.add(this.createPropertyItem(node, PropertyType.COLOR, columnOptions.colorState));
            }
        } else {
            items.add(this.createPropertyItem(node, PropertyType.COLOR, columnOptions.colorState));
        }
        // Order after colour is draw mode, map, 3D, then localize; hidden states here come back as
        // placeholderItem from createTypedItem.
        items.add(this.createPropertyItem(node, PropertyType.DRAWN, columnOptions.drawnState));
        items.add(this.createPropertyItem(node, PropertyType.DRAWN_IN_MAP, columnOptions.drawnInMapState));
        items.add(this.createPropertyItem(node, PropertyType.DRAWN_IN_3D, columnOptions.drawnIn3dState));
        // A hidden localize state gives placeholderItem; verbose mode then also appends the real
        // localize item, so the list has one entry more.
        if (columnOptions.localizeState == ItemState.HIDDEN) {
            items.add(placeholderItem);
            if (!flag) {
                return items;
            }
        }
        items.add(this.createLocalizeItem(node, columnOptions.localizeState));
        return items;
    }

    private List<Item> createRowItems(ItemFactory node, RowOptions rowOptions) {
        boolean flag = FeatureFlags.isVerbose();
        ArrayList<Item> items = new ArrayList<Item>();
        // The transparency slot follows the same pattern as localize: a placeholder when hidden,
        // plus the slider too in verbose mode.
        if (rowOptions.transparencyState != ItemState.HIDDEN) {
            this.addTransparencyItem(node, rowOptions.transparencyState, items);
        } else {
            items.add(placeholderItem);
            if (flag) {
                this.addTransparencyItem(node, rowOptions.transparencyState, items);
            }
        }
        // The propagate slot is handled the same way, and it always comes after transparency.
        if (rowOptions.propagateState == ItemState.HIDDEN) {
            items.add(placeholderItem);
            if (!flag) {
                return items;
            }
        }
        this.addPropagateItem(node, rowOptions.propagateState, items);
        return items;
    }

    private void addTransparencyItem(ItemFactory node, ItemState state, List<Item> items) {
        // The slider is bound to PropertyType.TRANSPARENCY and has its own layout, columns, empty
        // rows and constraints.
        items.add(new SliderItem(new Messages(strings[12]), PropertyType.TRANSPARENCY, node, new ItemBuilder().withLayout(strings[46]).withColumns(strings[6]).withRows("").withConstraints(strings[30])));
    }

    private void addPropagateItem(ItemFactory node, ItemState state, List<Item> items) {
        // A check box built with the given state, wrapped as an item that fires
        // EventKind.PROPAGATE for the node.
        ButtonFactory buttons = new ButtonFactory(new Messages(strings[51]), Messages.headingG, (String) null, 0, state, false, JCheckBox.class);
        items.add(new ButtonItem(new Messages(strings[17]), EventKind.PROPAGATE, node, buttons, null));
    }

    private ControlItem createTypedItem(ItemFactory node, PropertyType type, ItemState state, Messages title, Messages subtitle) {
        // Hidden entries are never built and always map to the shared placeholder.
        if (state == ItemState.HIDDEN) {
            return placeholderItem;
        }
        switch (type) {
            case COLOR: {
                // The colour label depends only on whether the node is a NonNullOwner.
                String label = node instanceof NonNullOwner ? strings[16] : strings[20];
                return new ControlItem(new Messages(label), PropertyType.COLOR, node, null);
            }
            case DRAWN: {
                List<String> options = this.drawModeOptions();
                // Each toggle shows only the first icon of its option list, sized by iconSize;
                // overriding the option method changes that icon.
                ButtonFactory buttons = new ButtonFactory(title, subtitle, options.get(0), iconSize, state, false, JToggleButton.class);
                return new ButtonItem(new Messages(strings[31]), type, node, buttons, null);
            }
            case DRAWN_IN_MAP: {
                List<String> options = this.shapeOptions();
                ButtonFactory buttons = new ButtonFactory(title, subtitle, options.get(0), iconSize, state, false, JToggleButton.class);
                return new ButtonItem(new Messages(strings[43]), type, node, buttons, null);
            }
            case DRAWN_IN_3D: {
                List<String> options = this.pivotOptions();
                ButtonFactory buttons = new ButtonFactory(title, subtitle, options.get(0), iconSize, state, false, JToggleButton.class);
                return new ButtonItem(new Messages(strings[37]), type, node, buttons, null);
            }
        }
        // Any other PropertyType falls through to the placeholder.
        return placeholderItem;
    }

    protected ControlItem createPropertyItem(ItemFactory node, PropertyType type, ItemState state) {
        // The same heading object is passed as both title and subtitle.
        Messages heading = Messages.headingG;
        Messages heading2 = heading;
        return this.createTypedItem(node, type, state, heading2, heading);
    }

    /**
     * Overridable icon list for the draw-mode toggle; only its first element is read in
     * createTypedItem.
     */
    protected List<String> drawModeOptions() {
        return ButtonFactory.iconList(strings[39], strings[54], strings[10]);
    }

    /**
     * Overridable icon list for the map toggle; only its first element is read.
     */
    protected List<String> shapeOptions() {
        return ButtonFactory.iconList(strings[28], strings[25], strings[1]);
    }

    /**
     * Overridable icon list for the 3D toggle; only its first element is read.
     */
    protected List<String> pivotOptions() {
        return ButtonFactory.iconList(strings[22], strings[32], strings[24]);
    }

    public ControlItem createLocalizeItem(ItemFactory node, ItemState state) {
        PlaceholderAction callback = new PlaceholderAction(this, "");
        List<String> options = ButtonFactory.iconList(strings[27], strings[9]);
        Messages heading = Messages.headingG;
        Messages heading2 = new Messages(strings[23]);
        // A plain JButton whose press goes to a PlaceholderAction bound to this panel, with the
        // first of the two icons.
        ButtonFactory buttons = new ButtonFactory(heading, heading2, null, options.get(0), iconSize, state, false, JButton.class, null, null, callback);
        // The label depends on whether the node is a GroupHost; the item uses the shared
        // headerText layout.
        String label = node instanceof GroupHost ? strings[34] : strings[18];
        return new ButtonItem(new Messages(label), ActionKey.LOCALIZE, node, buttons, headerText);
    }

    public List<Item> createExtraItems(ItemFactory node) {
        // Passes four ENABLED states to createNoItems, which returns an empty list here, so the
        // extra section stays empty unless a subclass overrides one of these methods.
        return this.createNoItems(node, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED, ItemState.ENABLED);
    }

    public List<Item> createNoItems(ItemFactory node, ItemState state, ItemState state2, ItemState state3, ItemState state4) {
        return new ArrayList<Item>();
    }

    @Override
    public List<Item> createGroupedItems(ItemFactory node) {
        ArrayList<Item> items = new ArrayList<Item>();
        // The boolean result is ignored, so when the registry is not ready the one group below is
        // still returned, empty.
        this.fillItems(items, node);
        List<Item> groups = new ArrayList<Item>();
        Item[] itemArray = items.toArray(new Item[0]);
        // Exactly one headed group is returned, tied to the shared disabledFlag.
        Item group = new ItemGroup(new Messages(strings[53]), 0, itemArray).withState(disabledFlag);
        groups.add(group);
        return groups;
    }

    /**
     * Lets the ActionRegistry pass each registered action for the node to
     * {@link #addActionItems}, which adds the matching items.
     * Returns false if the registry is not ready, otherwise the result of the dispatch.
     */
    public boolean fillItems(List<Item> items, ItemFactory node) {
        ActionRegistry registry = ActionRegistry.getInstance();
        if (!registry.isReady()) {
            return false;
        }
        // The boolean from addActionItems is dropped because the callback is a Consumer; the items
        // are added to the shared list as a side effect.
        Consumer<ActionTarget> consumer = target -> {
            this.addActionItems((ActionSource) target, node, items);
        };
        // The debug line with the node's NAME property is written only when more than one action
        // is registered.
        if (registry.count() > 1) {
            Log.labelText.debug(strings[41] + node.getProperty(PropertyKey.NAME));
        }
        return registry.dispatch(consumer, node);
    }

    private boolean addActionItems(ActionSource source, ItemFactory node, List<Item> items) {
        boolean flag = FeatureFlags.isVerbose();
        ActionEntry entry = ActionRegistry.find(source, node);
        // Without a matching entry or an action type, nothing is added or logged.
        if (entry == null || entry.actionType == null) {
            return false;
        }
        ActionType type = entry.actionType;
        block: {
            // For ALL, each catalog action that is ENABLED for the node, or whose node value the
            // registry allows, adds one ControlItem; outside verbose mode that ends the block.
            if (type == ActionType.ALL) {
                ActionCatalog.all().forEach(action -> {
                    if (action.stateFor(node) == ItemState.ENABLED || ActionRegistry.isAllowed(node.getValue(action))) {
                        items.add(new ControlItem(action.getLabel(), action, node, BuilderPresets.forDefault()));
                    }
                });
                if (!flag) {
                    break block;
                }
            }
            // In verbose mode with ALL, control also reaches this check with the type ALL.
            if (node.getState(type, (Object) null) == ItemState.ENABLED || ActionRegistry.isAllowed(node.getValue(type))) {
                // A HYPERPATH field gets a link item with a HyperlinkCallback; outside verbose
                // mode that is the only item, while in verbose mode a plain ControlItem follows
                // it.
                if (type.getKind() == FieldKind.HYPERPATH) {
                    HyperlinkCallback callback = new HyperlinkCallback(this, "", node, type);
                    items.add(FieldKind.create(type.getLabel(), type, ActionKey.FOLLOW_LINK, node, callback));
                    if (!flag) {
                        break block;
                    }
                }
                items.add(new ControlItem(type.getLabel(), type, node, BuilderPresets.forDefault()));
            }
        }
        // Logging runs whenever an entry with a type was found, even if the state check added no
        // item.
        String string = type.name();
        Log.labelText.debug(strings[15] + string);
        return true;
    }

    @Override
    public Item createOwnerItem(ItemFactory node) {
        // Creator and date are read-only and remove is enabled.
        return this.createOwnerRow(node, ItemState.READ_ONLY, ItemState.ENABLED, ItemState.READ_ONLY);
    }

    public Item createOwnerRow(ItemFactory node, ItemState creatorState, ItemState removeState, ItemState dateState) {
        ItemBuilder rowBuilder = new ItemBuilder(strings[33], strings[14], strings[52]);
        ItemBuilder fieldBuilder = BuilderPresets.forDefault();
        ItemBuilder removeBuilder = new ItemBuilder(strings[5], strings[47], "");
        removeBuilder.withConstraints(strings[11]);
        List<String> options = ButtonFactory.iconList(strings[3], strings[48]);
        TextFieldModel creatorField = new TextFieldModel(Messages.headingG, Messages.headingG, creatorState, JTextField.class);
        // The remove button uses the first of the two icons at a fixed size of 32, independent of
        // iconSize.
        ButtonFactory removeButtons = new ButtonFactory(Messages.headingG, Messages.headingG, options.get(0), 32, removeState, false, JButton.class);
        TextFieldModel dateField = new TextFieldModel(Messages.headingG, Messages.headingG, dateState, JTextField.class);
        // The row has three cells in the order creator, remove, date; a null state puts
        // placeholderItem in that cell instead of the control.
        return new ItemGroup(Messages.headingG, 2, rowBuilder, creatorState != null ? new TextFieldItem(new Messages(strings[29]), PropertyKey.CREATOR, node, creatorField, fieldBuilder) : placeholderItem, removeState != null ? new ButtonItem(new Messages(strings[38]), ActionKey.REMOVE, node, removeButtons, removeBuilder) : placeholderItem, dateState != null ? new TextFieldItem(new Messages(strings[19]), PropertyKey.DATE_CREATED, node, dateField, fieldBuilder) : placeholderItem);
    }

    static {
        // Fills the string table by walking a key as a series of chunks, where the character after
        // each chunk gives the length of the next one. Every character in a chunk is XORed with
        // phase ^ mask, and the mask depends on the character's position. Two keys are read in
        // turn, and once both are used up the table is published and the other statics are set.
        String[] decoded = new String[55];
        // Next free slot in decoded, shared across both keys so the second key's values follow the
        // first key's.
        int n = 0;
        String key = "";
        int offset = key.length();
        // Length of the current chunk: 14 for the first chunk of the first key, then read from the
        // key itself.
        int charIndex = 14;
        int pos = -1;

        block:
        while (true) {
            // Each restart of the outer loop resets the phase to 23 and the mode to -1, so every
            // chunk of the first key uses phase 23.
            int phase = 23;
            String chunk = key.substring(++pos, pos + charIndex);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int len = chars.length;
                int idx = 0;
                // strings of at most one char are decoded once without the length check
                boolean loop = len > 1;
                while (true) {
                    if (loop && len <= idx) {
                        break;
                    }
                    loop = true;
                    int mask;
                    // The mask repeats every seven characters, so for example positions 0 and 7
                    // get the same mask.
                    switch (idx % 7) {
                        case 0: {
                            mask = 42;
                            break;
                        }
                        case 1: {
                            mask = 118;
                            break;
                        }
                        case 2: {
                            mask = 57;
                            break;
                        }
                        case 3: {
                            mask = 106;
                            break;
                        }
                        case 4: {
                            mask = 115;
                            break;
                        }
                        case 5: {
                            mask = 125;
                            break;
                        }
                        default: {
                            mask = 68;
                        }
                    }
                    // XOR with the same mask restores a character, because x ^ m ^ m == x.
                    chars[idx] = (char) (chars[idx] ^ (phase ^ mask));
                    idx++;
                }
                // Interning makes equal decoded values share one String instance.
                String value = new String(chars).intern();
                switch (mode) {
                    // Mode 0 handles the second key; breaking out of the switch leads to the code
                    // below, which keeps phase 45 and reads the next chunk.
                    case 0: {
                        decoded[n++] = value;
                        if ((pos = pos + charIndex) < offset) {
                            charIndex = key.charAt(pos);
                            break;
                        }
                        // strings must be assigned before the next lines, because placeholderItem,
                        // headerText and sectionTitle read entries from it.
                        strings = decoded;
                        placeholderItem = new ControlItem(new Messages(strings[45]), ItemFactory.defaultPrecision, new EmptyTarget(null), null);
                        headerText = new ItemBuilder().withLayout(strings[40]);
                        iconSize = 32;
                        sectionTitle = new ItemBuilder().withLayout(strings[26]).withColumns(strings[2]).withRows("").withConstraints("");
                        enabledFlag = new AtomicBoolean(false);
                        disabledFlag = new AtomicBoolean(true);
                        // Leaving the outer loop ends initialization, and no further key is read.
                        break block;
                    }
                    default: {
                        decoded[n++] = value;
                        if ((pos = pos + charIndex) < offset) {
                            charIndex = key.charAt(pos);
                            // Restarting the outer loop keeps the first key's phase at 23 for its
                            // next chunk.
                            continue block;
                        }
                        // After the first key is used up, reading moves to a second key whose
                        // first chunk is 19 characters long.
                        key = "";
                        offset = key.length();
                        charIndex = 19;
                        pos = -1;
                        break;
                    }
                }
                // From here on, every chunk is decoded with phase 45 in mode 0 until the second
                // key runs out.
                phase = 45;
                chunk = key.substring(++pos, pos + charIndex);
                mode = 0;
            }
        }
    }

}
