/*
 * Builds a viewer panel with a table of clash items and a toolbar. The constructor runs init,
 * which sets up components and defaults, builds the toolbar and viewer, assembles them and then
 * registers action offers. reload swaps in new content: buildContent registers a fresh
 * ClashListener with the kernel, builds a table whose tree model reads that listener's selection,
 * binds a search panel to the table, and hands the panel with the table's header and footer to the
 * viewer. Labels, message keys, icon names and layout constraints come from a string table decoded
 * once in the static initializer.
 */
package unnamed;

import annotations.NonNull;

import bibliothek.util.Path;

import options.SelectionMode;

import java.awt.BorderLayout;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ClashPanel extends BaseViewer {

    private ClashListener listener;

    private static final String toolTitle;
    private static final Messages buttonFactory;
    private static final String[] strings;

    // decodes the string table: two sources, each a run of length-prefixed chunks
    static {
        // Holds 20 entries, and index advances once per chunk, so both sources together can supply
        // at most 20 chunks before the array overflows.
        String[] decoded = new String[20];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        int key = 36;
        boolean secondSource = false;
        while (true) {
            // Offset starts at -1 and is bumped before each read, so the first chunk starts at 0
            // with the preset length; later the char at the end of a chunk gives the next length,
            // and the bump steps past it.
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles by character position with period 7 and is XORed with the key;
                // for example, position 8 gives 8 % 7 = 1, so mask 95, and the char is XORed with
                // 36 ^ 95 = 123.
                switch (i % 7) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 6;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 47;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes each decoded entry the canonical String instance, so equal constants
            // share identity.
            decoded[index++] = new String(chars).intern();
            if ((offset += chunkLength) < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }
            if (secondSource) {
                break;
            }
            // When the first source runs out, offset, chunk length and key are reset for the
            // second source; when that one runs out, secondSource is already true and the loop
            // ends.
            source = "";
            sourceLength = "".length();
            chunkLength = '\u001b';
            offset = -1;
            key = 104;
            secondSource = true;
        }
        strings = decoded;
        toolTitle = strings[12];
        // buttonFactory supplies the messages for the action, export and filter buttons, while the
        // clash toggle passes Messages.DEFAULT directly.
        buttonFactory = Messages.DEFAULT;
    }

    public ClashPanel(
            final ParentWindow parent,
            final Path path,
            final PropertyMap settings
    ) {
        super(parent, path, settings);
        init(settings);
    }

    /**
     * Runs from the constructor: toolBar and viewer are both assigned before assemble is called,
     * and action offers are set last.
     */
    protected final void init(final PropertyMap settings) {
        initComponents();
        initDefaults();
        toolBar = createToolBar();
        viewer = createViewer(settings);
        assemble();
        setActionOffers(createActionOffers());
    }

    @Override
    protected java.nio.file.Path getDataPath() {
        return Paths.get(strings[3]);
    }

    @Override
    public String getName() {
        return Messages.format(strings[11], new Object[0]);
    }

    @Override
    public final String getTitleText() {
        return Messages.format(strings[18], new Object[0]);
    }

    @Override
    protected final JToolBar createToolBar() {
        final JToolBar toolBar;

        // New buttons are appended after the base toolbar's contents, behind a separator, in the
        // order action, export, clash toggle, filter.
        toolBar = super.createToolBar();

        toolBar.add(new JToolBar.Separator());
        addActionButton(toolBar);
        addExportButton(toolBar);
        addClashToggle(toolBar);
        addFilterButton(toolBar);
        return toolBar;
    }

    public void addClashToggle(final JToolBar toolBar) {
        final JToggleButton button;
        final List iconic;

        // The toggle gets a two-name icon list, while every other button here gets one name.
        iconic = ButtonFactory.iconList(new String[]{strings[0], strings[7]});

        button = ButtonFactory.createToggleButton(
                Messages.DEFAULT,
                iconic,
                strings[4],
                null,
                new ClashesAction(this, null),
                new Messages(strings[6]),
                32
        ); toolBar.add(button);
            // The initial selection mirrors SelectionMode.CLASHES, read once when the button is
            // built.
            button.setSelected(
                    SelectionMode.CLASHES.isActive()
            );
    }

    public void addActionButton(final JToolBar toolBar) {
        toolBar.add(ButtonFactory.createButton(buttonFactory,
                ButtonFactory.iconList(new String[]{strings[15]}),
                "",
                null,
                new EnableSettingAction(this, null),
                new Messages(strings[5]),
                32));
    }

    public void addExportButton(final JToolBar toolBar) {
        JButton button;
        final List icons;
        icons = ButtonFactory.iconList(new String[]{strings[2]});
        // Created with a null action, so the button's behaviour comes from the listener that
        // bindButton adds.
        button = ButtonFactory.createButton(
                buttonFactory,
                icons,
                "",
                null,
                null,
                new Messages(strings[10]),
                32
        );
        bindButton(button);
        toolBar.add(button);
    }

    protected void bindButton(final JButton button) {
        // ButtonAction captures Session.current() as it is when the button is bound, not when it
        // is clicked.
        button.addActionListener(
                new ButtonAction(
                        this,
                        Session.current(),
                        strings[8],
                        button
                )
        );
    }

    public void addFilterButton(final JToolBar toolBar) {
        final JButton button;
        final List icons;
        icons = ButtonFactory.iconList(new String[]{strings[1]});
        button = ButtonFactory.createButton(buttonFactory,
                icons,
                strings[13],
                null,
                new ApplyConfigAction(this, null),
                new Messages(strings[19]),
                32);
        // Unlike the other buttons, this one is added with a constraint string.
        toolBar.add(button, strings[16]);
    }

    public void reload() {

        // Existing content only produces a log entry; the rebuild continues regardless.
        if (viewer.getContent() != null) {

            Log.instance.error(strings[9]);
        }

        // Slot 1 of the content panel holds the viewer component; removing it before re-adding at
        // index 1 keeps a single copy, so with two children, remove(1) leaves one and the add
        // restores two.
        if (getContentPanel().getComponentCount() > 1) {
            getContentPanel().remove(1);
        }

        buildContent();
        viewer.refresh();
        getContentPanel().add(viewer.getComponent(), 1);
    }

    private void buildContent() {
        JPanel panel;

        Kernel kernel;

        FilterSearchPanel searchPanel;

        ClashTable table;

        String[] searchItems;
        kernel = Kernel.instance();

        // The listener field must be set before createTable, which passes it to ClashTable and
        // reads its selection in createModel.
        listener = new ClashListener(kernel.getWorkspace());
        kernel.register(listener);

        table = createTable();
        configureTable(table);

        searchItems = loadItems();

        searchPanel = new FilterSearchPanel(
                Workspace.current(), searchItems
        ); searchPanel.bindTable(table);

        panel = new JPanel(new BorderLayout());

        layoutPanels(table, searchPanel, panel);
        // The viewer receives the panel plus the table's header and footer; the third slot is
        // passed as null.
        viewer.setContent(
                panel,
                table.getHeader(),
                null,
                table.getFooter()
        );
    }

    protected void layoutPanels(
            final ClashTable table,
            final FilterSearchPanel searchPanel,
            final JPanel panel
    ) {
        // The local copy shadows the static table; index 14 places the search panel and index 17
        // the scrolled table.
        String[] strings = ClashPanel.strings;
        panel.add(searchPanel, strings[14]);
        panel.add(new JScrollPane(table), strings[17]);
    }

    protected void configureTable(@NonNull final ClashTable table) {
        Application.getInstance().track(table);
        // Filters are taken from the current workspace at build time, and a row sorter is created
        // automatically.
        table.setFilters(Workspace.current().getFilters());
        table.setAutoCreateRowSorter(true);
    }

    protected String[] loadItems() {

        String[] items;
        // Workspace names are the default; a non-null saved search text replaces them with the
        // result of splitting that text.
        items = Workspace.current().getNames();
        final String searchText;
        searchText = ClashSettings.getSearchText();

        if (searchText != null) {
            items = searchText.split("");
        }
        return items;
    }

    protected ClashTable createTable() {

        boolean sorted;

        int limit;

        PropertyMap properties;

        final PropertyMap leftMap;

        final PropertyMap rightMap;

        List extraColumns;

        ProjectTreeModel model;

        sorted = ClashSettings.isSorted();

        limit = ClashSettings.getLimit();

        extraColumns = ClashSettings.getExtraColumns();

        properties = ClashSettings.getProperties();
        // The same column array feeds the label map, the name map and the tree model.
        final String[] columns = ClashSettings.getNames();

        leftMap = ListParser.parseLabels(columns);

        rightMap = ListParser.parseNames(columns);
        model = createModel(columns);

        return new ClashTable(listener, model, context, sorted, limit, leftMap, rightMap, extraColumns,
                properties);
    }

    protected ProjectTreeModel
        createModel(@NonNull final String[] columns) {

        final ProjectTreeModel model;

        Debug.mark();
        final NodeSelection selection;
        selection = listener.getSelection();
        // The model is built on the listener's current selection, and a fresh TreeListener is
        // attached to each new model.
        model = new ProjectTreeModel(selection, columns);
        final TreeListener treeListener;
        treeListener = new TreeListener();
        model.addTreeModelListener(treeListener);
        return model;
    }
}
