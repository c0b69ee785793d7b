/*
 * A Swing search bar that turns a typed query plus a set of property checkboxes into a criteria
 * tree and broadcasts it to registered SearchListeners. Filter descriptor strings are parsed into
 * property maps at construction, and each map later also holds the checkbox built for it, so one
 * list links layout, selection and search. Running a search with real text styles the field, binds
 * Escape and enables the clear button once per activation; resetting notifies listeners of the
 * clear and restores the placeholder state. A static guard array is shared by every instance.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterSearchPanel extends JPanel {

    private static final Font defaultFont;
    private static final String labelKey;
    private static final String valueKey;
    private static final String typeKey;
    private static final String operatorKey;
    private static final String checkBoxKey;
    private static final String iconKey;

    /**
     * The field shows this text when it holds no query, and the code compares the field's text
     * with it to tell a real query from none, so typing exactly this text counts as an empty
     * search.
     */
    String placeholderText = Messages.get(stringTable[6], new Object[0]);
    Color textColor = null;
    Color placeholderColor = Color.GRAY;
    private Color activeColor = Color.BLUE;
    /**
     * True from the first search with real text until resetSearch; it makes the styling, Escape
     * binding and clear-button enabling happen once per activation, and it gates refresh.
     */
    private boolean filterActive = false;
    Workspace owner;
    /**
     * One map per filter descriptor, in the given order; buildFilterPanel adds each map's checkbox
     * to it, and fireSearch reads it back to see which properties take part.
     */
    private ArrayList<PropertyMap> filters = null;
    private final EventListenerList listenerList = new EventListenerList();
    private JButton clearButton;
    private JButton searchButton;
    private JToggleButton expandButton;
    JTextField searchField;
    private String[] selectedValues = null;
    /**
     * Runs only while Escape is bound, which is during an active search; it resets unless the
     * field already shows the placeholder, then refreshes the owner in either case.
     */
    ActionListener escapeAction = e -> {
        if (!searchField.getText().equals(placeholderText)) {
            resetSearch();
            searchField.setText(placeholderText);
        }
        if (owner != null) owner.refresh();
    };

    /**
     * Skips a listener already registered (compared by identity), since EventListenerList itself
     * would store it twice and it would then be notified twice per event.
     */
    public void addSearchListener(SearchListener listener) {
        SearchListener[] listeners = listenerList.getListeners(SearchListener.class);
        for (SearchListener l : listeners)
            if (l == listener) return;
        listenerList.add(SearchListener.class, listener);
    }

    public void removeSearchListener(SearchListener listener) {
        listenerList.remove(SearchListener.class, listener);
    }

    public SearchListener[] getSearchListeners() {
        return listenerList.getListeners(SearchListener.class);
    }

    private void bindEscapeKey() {
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape clear the search from anywhere in the window, not
        // only when the text field has focus.
        registerKeyboardAction(escapeAction, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void unbindEscapeKey() {
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        unregisterKeyboardAction(ks);
    }

    public FilterSearchPanel(Workspace owner, @NonNull String[] filters) {
        this(owner, filters, null);
    }

    /**
     * Filters and selectedValues must be set before buildLayout, because building the checkboxes
     * iterates the parsed filters and asks isValueSelected for each initial state.
     */
    public FilterSearchPanel(Workspace owner, @NonNull String[] filters, String[] selectedValues) {
        super();
        this.owner = owner;
        this.filters = parseFilters(filters);
        this.selectedValues = selectedValues;
        buildLayout();
        if (getGuard() == null) AppState.setGuard(new int[2]);
    }

    /**
     * Turns each descriptor string into one map of label, operator, type and value entries; a
     * descriptor with no usable pairs still yields an empty map, so the map count always equals
     * the descriptor count.
     */
    private static ArrayList<PropertyMap> parseFilters(@NonNull String[] filters) {
        ArrayList<PropertyMap> list = new ArrayList<>();
        for (int i = 0; i < filters.length; i++) {
            String[] parts = filters[i].trim().split("");
            PropertyMap map = new PropertyMap();

            for (int j = 0; j < parts.length; j++) {
                String[] cells = parts[j].trim().split("");
                // Pieces that do not split into exactly two cells are dropped without a warning;
                // only unknown keys are logged.
                if (cells.length == 2) {
                    String k = cells[0].trim();
                    String v = cells[1].trim();
                    if (k.equals(stringTable[36])) {
                        String s = Messages.get(stringTable[26] + v, new Object[0]);
                        if (s.startsWith("")) s = v;
                        map.put((Object) labelKey, (Object) s);
                    } else if (k.equals(stringTable[34])) {
                        // Operator and type are stored already parsed, so fireSearch can cast them
                        // straight to FilterOperator and FieldType.
                        map.put(operatorKey, FilterCriteria.parseOperator(v));
                    } else if (k.equals(stringTable[27])) {
                        map.put(typeKey, FilterCriteria.parseType(v));
                    } else if (k.equals(stringTable[37])) {
                        map.put((Object) valueKey, (Object) v);
                    } else {
                        Log.logger.warn(stringTable[35], k);
                    }
                }
            }
            list.add(map);
        }
        return list;
    }

    /**
     * The build calls run in the order their controls should appear, since each one appends to
     * topPanel; the filter panel itself is added to this panel, so it sits outside the top row.
     */
    private void buildLayout() {
        // Main panel with MigLayout
        setLayout(new MigLayout(stringTable[10],
                stringTable[8],
                stringTable[9]));

        // Top panel for search controls
        JPanel topPanel = new JPanel();
        add(topPanel, stringTable[39]);

        topPanel.setLayout(new MigLayout(stringTable[21],
                stringTable[41], stringTable[24]));

        // Search field
        buildSearchField(topPanel);

        // Filter panel for property filters
        buildFilterPanel(topPanel);

        // Search button
        buildSearchButton(topPanel);

        // Clear button
        buildClearButton(topPanel);
    }

    private void buildSearchField(JPanel topPanel) {
        searchField = new JTextField();
        searchField.setFont(defaultFont);
        searchField.setText(placeholderText);
        searchField.setToolTipText(Messages.get(stringTable[11], new Object[0]));
        searchField.setForeground(placeholderColor);
        topPanel.add(searchField, stringTable[13]);
        // Ten columns only sets the preferred width; the layout constraint can still stretch the
        // field.
        searchField.setColumns(10);

        // Both handlers get this panel, so they can reach its fields and performSearch.
        searchField.addFocusListener(createFocusHandler());

        // Key listener
        searchField.addKeyListener(new SearchKeyHandler(this));
    }

    private FocusAdapter createFocusHandler() {
        return new SearchFocusHandler(this);
    }

    private void buildSearchButton(JPanel topPanel) {
        searchButton = new JButton();
        searchButton.setFocusPainted(false);
        searchButton.setIcon(IconLoader.load(stringTable[5], stringTable[33], 12));
        searchButton.setToolTipText(Messages.get(stringTable[22], new Object[0]));
        // Searching is always possible, while clearing starts disabled until a search becomes
        // active.
        searchButton.setEnabled(true);
        searchButton.addActionListener(e -> performSearch());
        topPanel.add(searchButton, stringTable[43]);
    }

    private void buildClearButton(JPanel topPanel) {
        clearButton = new JButton();
        clearButton.setFocusPainted(false);
        clearButton.setIcon(IconLoader.load(stringTable[5], stringTable[18], 12));
        clearButton.setToolTipText(Messages.get(stringTable[0], new Object[0]));
        clearButton.setEnabled(false);
        // Clearing goes through resetSearch, so listeners receive onSearchCleared and Escape is
        // unbound as well.
        clearButton.addActionListener(e -> {
            resetSearch();
            searchField.setText(placeholderText);
            searchField.setForeground(placeholderColor);
        });
        topPanel.add(clearButton, stringTable[25]);
    }

    /**
     * Builds one checkbox per filter map and stores it back into that map, which is how fireSearch
     * later learns the user's choice; every toggle reruns performSearch at once.
     */
    private void buildFilterPanel(JPanel topPanel) {
        // Dynamic filter panel based on filters array
        JPanel filterPanel = new JPanel();
        filterPanel.setBorder(null);
        filterPanel.setVisible(false); // Hidden by default
        filterPanel.setLayout(new MigLayout("",
                stringTable[30], stringTable[23]));
        add(filterPanel, stringTable[17]);

        JCheckBox[] property = new JCheckBox[filters.size()];
        int i = 0;
        for (var map : filters) {
            String label = (String) map.get(stringTable[40]);
            String s = (String) map.get(valueKey);
            property[i] = new JCheckBox(label);
            map.put(checkBoxKey, property[i]);
            property[i].addActionListener(e -> performSearch());
            // Initial check state comes from selectedValues, matched against the filter's value
            // entry.
            property[i].setSelected(isValueSelected(s));
            // The row index is spliced into the constraint so each checkbox gets its own cell.
            filterPanel.add(property[i], stringTable[38] + i + stringTable[16]);
            i++;
        }

        // Toggle button to show/hide filter panel
        expandButton = new JToggleButton();
        expandButton.setFocusPainted(false);
        expandButton.setIcon(IconLoader.load(stringTable[32], stringTable[45], 12));
        expandButton.setRolloverIcon(IconLoader.load(stringTable[5], stringTable[7], 12));
        expandButton.setSelectedIcon(IconLoader.load(stringTable[5], stringTable[42], 12));
        expandButton.setToolTipText(Messages.get(stringTable[19], new Object[0]));
        // The filter panel is only shown while the toggle button is selected, matching its hidden
        // start state.
        expandButton.addActionListener(e -> filterPanel.setVisible(expandButton.isSelected()));
        topPanel.add(expandButton, stringTable[46]);
    }

    /**
     * With no selectedValues, every checkbox starts checked; otherwise only filters whose value
     * appears in the array, so with {"a"} a filter valued "b" starts unchecked.
     */
    private boolean isValueSelected(String s) {
        if (ValueUtils.isEmpty(selectedValues)) return true;
        if (Arrays.asList(selectedValues).indexOf(s) == -1) return false;
        return true;
    }

    private boolean hasSearchText() {
        return !searchField.getText().isBlank() && !searchField.getText().equals(placeholderText);
    }

    /**
     * Performs a search with the current filter settings.
     */
    final void performSearch() {
        // An empty or placeholder query resets instead, so listeners get onSearchCleared rather
        // than a search with empty text.
        if (searchField.getText().equals(placeholderText) || searchField.getText().isBlank()) {
            resetSearch();
            return;
        }
        fireSearch(searchField.getText().trim());

        // Later searches while already active only fire the event; styling and bindings are not
        // reapplied.
        if (!filterActive) {
            searchField.setForeground(activeColor);
            searchField.setFont(new Font(stringTable[44], Font.BOLD, 11));
            filterActive = true;
            bindEscapeKey();
            clearButton.setEnabled(true);
        }
        if (owner != null) owner.applySearch(null);
    }

    /**
     * Public API: Reset search filter.
     */
    public void resetSearch() {
        // Listeners are told first, then the field, Escape binding, clear button and cursors go
        // back to their idle state.
        fireSearchCleared();
        filterActive = false;
        searchField.setText(placeholderText);
        unbindEscapeKey();
        clearButton.setEnabled(false);
        searchField.setForeground(placeholderColor);
        searchField.setFont(defaultFont);
        Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
        if (owner != null && owner.getCanvas() != null) owner.getCanvas().setCursor(cursor);
        setCursor(cursor);
        if (AppState.getActive() == null) setGuard(new int[3]);
    }

    /**
     * Makes one criteria per checked filter, all using the same text; the first becomes the root
     * and each later one is added with OR to the one before it, forming a chain. With filters A,
     * B, C and only A and C checked, root is A and A gets C. With none checked, root stays null
     * and listeners still receive onSearch.
     */
    private void fireSearch(String text) {
        CriteriaGroup root = null;
        CriteriaGroup group = null;
        if (!ValueUtils.isEmpty(text)) {
            for (PropertyMap map : filters) {
                String property = (String) map.get(stringTable[31]);
                FieldType type = (FieldType) map.get(stringTable[2]);
                FilterOperator cond = (FilterOperator) map.get(stringTable[4]);
                JCheckBox cb = (JCheckBox) map.get(stringTable[29]);

                // Checkboxes exist only after buildFilterPanel has stored them, so a map without
                // one is skipped.
                if (cb != null && cb.isSelected()) {
                    FilterCriteria criteria = new FilterCriteria(property, type, text, cond);
                    CriteriaGroup cg = new CriteriaGroup(criteria);
                    if (root == null) {
                        root = cg;
                        group = root;
                        continue;
                    }
                    group.add(cg, LogicalOperator.L_OR);
                    group = cg;
                }
            }
        }
        // The root criteria group, possibly null, is sent to every listener inside the event's
        // map.
        PropertyMap map = new PropertyMap();
        map.put(stringTable[15], root);
        SearchEvent event = new SearchEvent(map);
        for (SearchListener listener : getSearchListeners()) listener.onSearch(event);
    }

    private void fireSearchCleared() {
        SearchEvent event = new SearchEvent(null);
        for (SearchListener listener : getSearchListeners()) listener.onSearchCleared(event);
    }

    /** Runs the current search again, as the data it filters may have changed. */
    public void refresh() {
        // Reuses the field's current text without the placeholder check, which is enough because
        // filterActive is only true after a real query.
        if (filterActive) fireSearch(searchField.getText().trim());
    }

    /**
     * The clear button comes back only if the field holds a real query, so re-enabling never
     * offers to clear an empty search.
     */
    public void enableControls() {
        searchField.setEditable(true);
        searchField.setEnabled(true);
        searchButton.setEnabled(true);
        expandButton.setEnabled(true);
        if (hasSearchText()) clearButton.setEnabled(true);
    }

    public void disableControls() {
        searchField.setEditable(false);
        searchField.setEnabled(false);
        searchButton.setEnabled(false);
        expandButton.setEnabled(false);
        clearButton.setEnabled(false);
    }

    /**
     * Static, so every panel reads and replaces the same array through setGuard and getGuard.
     */
    private static int[] guard;

    /** Has {@code table} show only the rows that pass this panel's search, all rows once it is cleared. */
    public void bindTable(ClashTable table) {
        addSearchListener(new SearchListener() {
            @Override
            public void onSearch(SearchEvent event) {
                CriteriaGroup criteria = event.getCriteria();
                table.filterRows(criteria == null ? null : criteria::matches);
            }

            @Override
            public void onSearchCleared(SearchEvent event) {
                table.filterRows(null);
            }
        });
    }

    public static void setGuard(int[] guard) {
        FilterSearchPanel.guard = guard;
    }

    public static int[] getGuard() {
        return guard;
    }

    /**
     * Holds every key, layout constraint, message id and icon name the panel uses, so all static
     * keys are taken from it at class load.
     */
    private static final String[] stringTable;

    static {
        // Decodes the string table
        String[] table = new String[47];
        int tableIndex = 0;
        String data = "";
        int dataLength = "".length();
        int blockLength = 29;
        int blockPosition = -1;
        int cryptoState = 56;
        boolean lastPart = false;
        // Set during class loading, so the guard exists before any constructor runs.
        setGuard(new int[2]);

        while (true) {
            blockPosition++;
            char[] chars = data.substring(blockPosition, blockPosition + blockLength).toCharArray();
            int charIndex = 0;
            do {
                int keyChar = switch (charIndex % 7) {
                    case 0 -> 89;
                    case 1 -> 99;
                    case 2 -> 24;
                    case 3 -> 25;
                    case 4 -> 35;
                    case 5 -> 101;
                    default -> 66;
                };
                chars[charIndex] = (char) (chars[charIndex] ^ (cryptoState ^ keyChar));
                charIndex++;
            } while (charIndex < chars.length);

            // Each entry is interned, so equal strings in the table share one instance.
            table[tableIndex++] = new String(chars).intern();

            blockPosition += blockLength;
            if (blockPosition < dataLength) {
                blockLength = data.charAt(blockPosition);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            blockLength = 10;
            blockPosition = -1;
            cryptoState = 1;
            lastPart = true;
        }

        // The key constants are assigned only here, after the table is complete, because they are
        // read from it by index.
        stringTable = table;
        typeKey = stringTable[12];
        valueKey = stringTable[1];
        operatorKey = stringTable[3];
        iconKey = stringTable[5];
        checkBoxKey = stringTable[28];
        labelKey = stringTable[14];
        defaultFont = new Font(stringTable[20], Font.PLAIN, 11);
    }
}
