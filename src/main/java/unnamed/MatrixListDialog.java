package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MatrixListDialog extends JDialog implements KeyHandler, Lists, OverlayPainter, NodeListener, MediaSelectionListener, SourceListener {

    private static final long serialVersionUID = 1L;

	private static final String comboBoxName;

    private boolean visible = false;

	private DefaultTableModel tableModel;

    private static final String[] columnNames;

	private JTable table;

    private static final String fontName;

    private static final String enabledComponentName;

    private static final String applyButtonName;

	private JScrollPane scrollPane;

	private final Map<ImportOptions, Booking> bookingCache = new HashMap<>();

    private ImportOptions currentItem;

	ElementSet elementSet;

	private List<ElementSet> elementSets = new ArrayList<>();

    private boolean modified = false;

    private boolean overlayEnabled = true;

    private static MatrixListDialog instance;

    private transient ActionListener cancelListener = e -> confirmAndClose();

	private JButton applyButton;

	private JButton sceneButton;

    private Object[][] rowData;

    private List<CellEntry> backup;

    private JLabel statusLabel;

    private JPanel buttonPanel;

    int selectColumn = 2;

    public MatrixListDialog(Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        setLocationRelativeTo(parent);
        setModal(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListeners();
        registerEscapeKey();

        Workspace.getInstance().addOverlayPainter(this);

        registerListeners();
    }

    public static MatrixListDialog getInstance() {
        if (instance == null) {
            instance = new MatrixListDialog(Workspace.getInstance().getMainWindow());
        }
        return instance;
    }

    public static void show(@Nullable ImportOptions item) {
        if (MainFrame2.getInstance() == null) {
            JFrame parent = Workspace.getInstance().getMainWindow();
            JOptionPane.showMessageDialog(parent, Messages.get(strings[54]), Messages.get(strings[12]),
					JOptionPane.WARNING_MESSAGE);
            return;
        }

        MatrixListDialog dialog = getInstance();
        if (dialog.isShowing()) {
            Viewer v = MainFrame2.getInstance().getSummary();
            if (v.getTimerFrame().isShowing()) {
                v.stopTimer();
                v.getTimerFrame().dispose();
            }
            dialog.confirmAndClose();
        }

        if (item != null) {
            dialog.buildDialog(item);
        } else {
            Log.logger.error(strings[35]);
        }
    }

    private void setCurrentItem(ImportOptions item) {
        if (currentItem != null) {
            currentItem.setEditing(false);
        }
        currentItem = item;
        if (currentItem != null) {
            currentItem.setEditing(true);
        }
        if (currentItem instanceof DataSet) {
            DataSet i = (DataSet)currentItem;
            i.setShown(true, true);
            i.focus();
        }
    }

    private void buildDialog(@NonNull ImportOptions item) {
        setTitle(Messages.get(strings[27]));
        JPanel panel = new JPanel(new BorderLayout());

        LayoutBuilder ib = new LayoutBuilder(strings[31], strings[33], strings[45]);
        JPanel p = new JPanel(ib.build());
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

        setCurrentItem(item);

        elementSet = null;
        for (ElementSet set : elementSets) {
            ImportOptions candidate = set.getItem();
            if (currentItem.equals(candidate)) {
                elementSet = set;
                break;
            }
        }
        if (elementSet == null) {
            elementSet = new ElementSet();
            elementSet.add(new CellEntry());
            elementSet.setItem(currentItem);
            elementSet.setProperties(currentItem.getPropertyMap());
            elementSets.add(elementSet);
        }

        rowData = toRows(elementSet);

        tableModel = createTableModel(rowData);

        table = new JTable(tableModel);

        tableModel.addTableModelListener(event -> {
            int row = event.getFirstRow();
            int col = event.getColumn();

            if (col == selectColumn) {
                Boolean selected = (Boolean) tableModel.getValueAt(row, col);
                CellEntry ce = elementSet.getEntry(row);
                if (ce != null) {
                    ce.setSelected(selected);
                    Workspace.getInstance().repaintViews();
                }
            }
        });

        table.getSelectionModel().addListSelectionListener(
				e -> Workspace.getInstance().repaintViews());

        createApplyButton();
        addLabel(p, strings[25]);
        List<ImportOptions> displayItems = new ArrayList<>();
        displayItems.add(item);
        addItemCombo(p, strings[13], displayItems);
        addSceneButton(p, strings[7]);
        configureTable(table, p, strings[1]);
        addNewButton(p, strings[38]);
        addToggleButton(p, strings[32]);
        createStatusLabel();
        buttonPanel.add(applyButton);

        TitledBorder tb = BorderUtils.createTitledBorder(strings[53], Color.GRAY, 2,
                new Font(strings[47], Font.BOLD, 14));

        p.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(10, 10, 0, 10), tb));
        panel.add(p);
        panel.add(buttonPanel, strings[26]);

        setContentPane(panel);

        pack();
        setMinimumSize(getSize());
        toggleVisible();

        Workspace.getInstance().repaintViews();
    }

    private void addToggleButton(JPanel toolbar, String name) {
        Messages tooltip = new Messages(strings[18]);
        String enableTooltip = overlayEnabled ? strings[20] : strings[23];
        String disableTooltip = !overlayEnabled ? strings[28] : strings[44];
        List<String> disableDefs = ButtonFactory.iconList(enableTooltip,
				disableTooltip, disableTooltip, enableTooltip);

        JToggleButton toggleButton = ButtonFactory.createToggleButton(Messages.EMPTY, disableDefs,
				"", null, null, tooltip,
                32);
        toggleButton.setName(strings[2]);
        toggleButton.addActionListener(e -> {
            overlayEnabled = !overlayEnabled;
            Workspace.getInstance().repaintViews();
        });
        toolbar.add(toggleButton, name);
    }

    private void createStatusLabel() {
        statusLabel = new JLabel();
        statusLabel.setFont(statusLabel.getFont()
				.deriveFont(Font.BOLD | Font.ITALIC, 12f));
        boolean allValid = allEntriesValid();
        setStatus(allValid);
        buttonPanel.add(statusLabel);
    }

    private DefaultTableModel createTableModel(Object[][] rowData) {
        return new MatrixTableModel(this, rowData, columnNames);
    }

    private void createApplyButton() {
        applyButton = new JButton(Messages.get(strings[29]));
        applyButton.setName(applyButtonName);
        applyButton.setEnabled(false);
        applyButton.addActionListener(e -> apply());
    }

    private void refreshTable() {
        tableModel.setDataVector(toRows(elementSet), columnNames);
        resizeTable(table,scrollPane);
        setColumnWidths();
        saveToFile();
    }

    private void setColumnWidths() {
        TableColumnModel m = table.getColumnModel();
        TableColumn c = m.getColumn(1);
        c.setPreferredWidth(100);
    }

    private static Object[][] toRows(@NonNull ElementSet set) {
        int rows = set.size();
        Object[][] data = new Object[rows][3];
        for (int index = 0; index < rows; index++) {
            CellEntry ce = set.getEntry(index);
            int colIndex = 0;
            data[index][colIndex++] = strings[16] + (index + 1);
            data[index][colIndex++] = set.getEntryName(index);
            data[index][colIndex++] = ce.isSelected();
        }
        return data;
    }

    private void apply() {

        Settings2 settings = Settings2.getInstance();
        PropertyMap props = settings != null ? settings.getProperties() : null;

        if (props != null) {
            props.apply();
        }
        Renderer.getInstance().resetManipulator();

        Workspace.getInstance().fireViewEvent(ViewEvent.RELEASE_MANIPULATOR, null);

        backupEntries();
        setSaveEnabled(false);
        sceneButton.setEnabled(allEntriesValid());
    }

    private boolean allEntriesValid() {
        boolean valid = true;
        for (CellEntry ce : elementSet.getEntries()) {
            if (!ce.hasMatrix() || !ce.isValid()) {
                valid = false;
            }
        }
        return valid;
    }

    private void setStatus(boolean valid) {
        if (valid) {
            Icon i = CollectionUtils.loadIcon(strings[51]);
            statusLabel.setIcon(i);
            statusLabel.setText(Messages.get(strings[4]));
            statusLabel.setForeground(Color.GREEN);
        } else {
            Icon i = CollectionUtils.loadIcon(strings[46]);
            statusLabel.setIcon(i);
            statusLabel.setText(Messages.get(strings[55]));
            statusLabel.setForeground(Color.WHITE);
        }
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    private void backupEntries() {
        backup = new ArrayList<>(elementSet.getEntries());
        saveToFile();
    }

    private void restoreEntries() {
        if (backup != null) {
            elementSet.setEntries(backup);
        }
    }

    private void setSaveEnabled(boolean s) {
        modified = s;
        applyButton.setEnabled(s);
    }

    private void configureTable(JTable table, JPanel p, String name) {
        table.setFillsViewportHeight(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowHeight(30);
        table.getTableHeader().setFont(new Font(fontName, Font.BOLD, 12));
        table.getTableHeader().setBackground(Color.GRAY);
        table.getTableHeader().setForeground(Color.WHITE);

        MouseAdapter m = createMouseAdapter(table);
        table.addMouseListener(m);

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        for (int i = 0 ; i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
        }
        scrollPane = new JScrollPane(table);
        refreshTable();
        backupEntries();
        p.add(scrollPane, name);
    }

    private MouseAdapter createMouseAdapter(JTable table) {
        return new TableMouseHandler(this, table);
    }

    private void resizeTable(JTable table, JScrollPane scrollPane) {
        int preferredHeight = table.getRowCount() * table.getRowHeight() +
                table.getTableHeader().getPreferredSize().height;

        scrollPane.setPreferredSize(new Dimension(scrollPane.getWidth(),
				preferredHeight));
        scrollPane.revalidate();
        scrollPane.repaint();

        pack();
    }

    private void addSceneButton(JPanel toolbar, String name) {
        List<String> apply = ButtonFactory.iconList(strings[8]);
        sceneButton = ButtonFactory.createButton(new Messages(strings[10]),
				apply, "", null, null, null,
                16);
        sceneButton.setEnabled(allEntriesValid());
        sceneButton.addActionListener(e -> applyToScene());
        toolbar.add(sceneButton, name);
    }

    public void applyToScene() {

        Settings2 settings = Settings2.getInstance();
        PropertyMap props = settings != null ? settings.getProperties() : null;

        if (props != null) {
            props.apply();
        }
        Renderer.getInstance().resetManipulator();

        Workspace.getInstance().fireViewEvent(ViewEvent.RELEASE_MANIPULATOR, null);

        MainFrame2 gui = MainFrame2.getInstance();
        Project2 project = gui.getController();
        Viewer summary = gui.getSummary();

        Booking booking = elementSet.buildBooking();
        summary.setBooking(booking);
        if (booking != null) {
            summary.showBooking(booking,
					true, project.getOrigin(),project.getOrientation(), project.getScale());
        }
        summary.update();

        summary.updateView(project.getOrigin(), project.getOrientation(), project.getScale());
        setEnabledRecursive(this,false);
    }

    /**
     * Enables or disables all components below the container; some named components get fixed states.
     */
    public void setEnabledRecursive(Container container, boolean enabled) {
        for (Component component : container.getComponents()) {
            if (component instanceof Container) {
                setEnabledRecursive((Container) component, enabled);
            }
            if (strings[39].equals(component.getName())) {
                component.setEnabled(false);
            } else if (enabledComponentName.equals(component.getName())) {
                component.setEnabled(true);
            } else if (strings[0].equals(component.getName())) {
                component.setEnabled(modified);
            } else {
                component.setEnabled(enabled);
            }
        }
    }

    private void addNewButton(JPanel p, String name) {
        JButton appendButton = new JButton(Messages.get(strings[37]));
        appendButton.addActionListener(e -> appendEntry());
        p.add(appendButton, name);
    }

    private void insertEntry() {
        CellEntry ce = new CellEntry();
        int rowSelected = table.getSelectedRow();
        elementSet.insert(rowSelected + 1, ce);
        refreshTable();
        setSaveEnabled(true);
        sceneButton.setEnabled(false);
        setStatus(false);
        Workspace.getInstance().repaintViews();
    }

    private void appendEntry() {
        CellEntry ce = new CellEntry();
        elementSet.add(ce);
        refreshTable();
        setSaveEnabled(true);
        sceneButton.setEnabled(false);
        setStatus(false);
        Workspace.getInstance().repaintViews();
    }

    private void openEntry() {
        int rowSelected = table.getSelectedRow();
        Matrix4 off = elementSet.getEntry(rowSelected).getMatrix();

        if (off == null) {
            return;
        }

        Transform t = new Transform(off);
        Holder.showTransform(currentItem, t, elementSet.getProperties());
    }

    private void removeEntry() {
        int rowSelected = table.getSelectedRow();
        elementSet.remove(rowSelected);
        refreshTable();
        boolean allValid = allEntriesValid();
        setStatus(allValid);
        setSaveEnabled(true);
        Workspace.getInstance().repaintViews();
    }

    public void addItemCombo(JPanel panel, String name, List<ImportOptions> items) {
        JComboBox<String> combo = new JComboBox<>();
        combo.setName(comboBoxName);
        items.forEach(item -> combo.addItem(item.getName()));
        combo.setPreferredSize(new Dimension(150, 25));
        combo.setEnabled(items.size() != 1);
        panel.add(combo, name);
    }
    public void addLabel(JPanel panel, String name) {
        JLabel label = new JLabel(Messages.get(strings[48]));
        label.setFont(new Font(fontName, Font.BOLD, 14));
        panel.add(label,name);
    }

    /**
     * Toggle the dialog visible state.
     */
    private void toggleVisible() {
        if (visible) {
            hideWindow();
        } else {
            showWindow();
        }
    }

    private void showWindow() {
        visible = true;
        setVisible(visible);
    }

    private void hideWindow() {
        visible = false;
        setVisible(visible);
    }

    @Override
    public void dispose() {
        hideWindow();

        Holder.showTransform(currentItem, null, elementSet.getProperties());
        if (currentItem != null) {
            currentItem.setEditing(false);
        }

        Workspace.getInstance().repaintViews();
        super.dispose();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    protected void registerEscapeKey() {
        KeyStroke escape = KeyStroke
                .getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(cancelListener,
				escape,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    @Override
    public List<Match> itemsFor(MenuRequest request) {
        List<Match> items = new ArrayList<>();
        addOpenItem(items);
        addTransformItem(items);
        addInsertItem(items);
        addRemoveItem(items);
        return items;
    }

    private void addTransformItem(List<Match> items) {
        addMenuItem(items, strings[34], strings[11],
				this::applyTransform);
    }

    private void updateSelected(boolean refresh) {
        int rowSelected = table.getSelectedRow();
        CellEntry ce = elementSet.getEntry(rowSelected);
        if (ce != null) {
            ce.setMatrix(currentItem.getMatrix(currentItem.getPropertyMap()));
            ce.markComputed();
            if (refresh) {
                refreshTable();
            }
        }
    }

    private Matrix4 computeTransform() {

        PropertyMap p = currentItem.getPropertyMap();
        Matrix4 result = null;

        if (currentItem instanceof DataSet) {
            DataSet i = (DataSet)currentItem;
            result = new Matrix4(i.getLocalMatrix());
        } else {
            Matrix4 off = (Matrix4) p.get(strings[9]);
            Matrix4 off2 = MatrixOps.invert((Matrix4) elementSet.getProperties().get(strings[5]));
            result = MatrixOps.multiply(new Matrix4[]{off, off2});
        }
        return result != null ? result : MatrixOps.identityMatrix();
    }

    private void applyTransform() {
        int rowSelected = table.getSelectedRow();
        CellEntry ce = elementSet.getEntry(rowSelected);
        Matrix4 offset = computeTransform();
        updateSelected(false);
        ce.setMatrix(offset);
        ce.markApplied();
        refreshTable();
        setSaveEnabled(true);
        boolean allValid = allEntriesValid();
        setStatus(allValid);
        Workspace.getInstance().repaintViews();
    }

    private void addInsertItem(List<Match> items) {
        int rowSelected = table.getSelectedRow();

        addMenuItem(items, strings[17],
				strings[30],
                rowSelected == (table.getRowCount() - 1) ?
				this::appendEntry : this::insertEntry);
    }

    private void addRemoveItem(List<Match> items) {
        int rowSelected = table.getSelectedRow();
        if (rowSelected > 0) {
            addMenuItem(items, strings[14], strings[19], this::removeEntry);
        }
    }

    private void addOpenItem(List<Match> items) {
        int rowSelected = table.getSelectedRow();
        CellEntry ce = elementSet.getEntry(rowSelected);
        if (ce == null || !ce.hasMatrix()) {
            return;
        }
        addMenuItem(items, strings[50],
				strings[41], this::openEntry);
    }

    public void addMenuItem(List<Match> items,
                            String description, String instructions,
                            Runnable action) {
        Messages local = new Messages(description);
        items.add(new ActionMatch(
                local,
				instructions,
                action));
    }

    @Override
    public boolean paintOverlay(Graphics2D g2, RenderView view,
                                DeviceInfo deviceInfo) {
        if (!isShowing()) {
            return false;
        }
        if (deviceInfo == null || deviceInfo.getCamera() == null) {
            return false;
        }
        if (!overlayEnabled) {
            return false;
        }
        Vector3 viewPos = new Vector3();
        Point32 viewCenter = new Point32();
        Vector3 viewDirection = new Vector3();
        deviceInfo.getCamera().getView(viewPos,
                viewCenter, viewDirection, null);

        if (elementSet != null) {
            elementSet.paint(g2, view, deviceInfo,
					table.getSelectedRow());
        }
        return true;
    }

    @Override
    public boolean isActiveFor(DeviceInfo deviceInfo) {
        return visible;
    }

    void confirmAndClose() {
        int confirm = JOptionPane.YES_OPTION;
        if (modified) {
            confirm = JOptionPane.showConfirmDialog(this,
                    Messages.get(strings[43]),
                    Messages.get(strings[49]), JOptionPane.OK_CANCEL_OPTION);
        }
        if (confirm == JOptionPane.YES_OPTION) {
            dispose();
            setSaveEnabled(false);
            restoreEntries();
            saveToFile();
        }
    }

    /**
     * Removes the given {@link Booking} and its routes from the viewer and
     * the project of the {@link MainFrame2}.
     */
    public void detachBooking(MainFrame2 gui, Booking data) {
        Viewer summary = gui.getSummary();
        Project2 controller = gui.getController();

        summary.removeBooking(data);
        data.getHolders().forEach(handle -> {
            Route dropZone = ((Holder) handle).getRoute();
            if (dropZone != null) {
                controller.removeRoute(dropZone);
            }
        });
        controller.removeBooking(data);
        controller.updateItem(elementSet.getItem());
    }

    protected void addWindowListeners() {
        addWindowListener(new DialogWindowHandler(this));
    }

    public void refreshItem(@NonNull ImportOptions item) {
        if (elementSet == null) {
            return;
        }
        MainFrame2 gui = MainFrame2.getInstance();
        Viewer summary = gui.getSummary();
        TimerFrame x = summary.getTimerFrame();
        if (item.equals(elementSet.getItem())) {
            if (x.isShowing()) {
                summary.stopTimer();
                summary.getTimerFrame().dispose();
            }
            if (isShowing()) {
                confirmAndClose();
            }
        }
    }

    @Override
    public void onNodeChanged(NodeListener node) {
        if (node instanceof Booking) {
            Booking data = (Booking) node;
            MainFrame2 gui = MainFrame2.getInstance();
            Viewer summary = gui.getSummary();
            if (elementSet != null && data.equals(elementSet.getBooking())) {
                ImportOptions item = elementSet.getItem();
                boolean noRef = (item != null) ? item.isEditing() : false;
                if (item != null) {
                    item.setEditing(true);
                }

                detachBooking(MainFrame2.getInstance(), data);
                if (item != null) {
                    item.setEditing(noRef);
                }

                setEnabledRecursive(this,summary.isEditable());
            }
        }
    }

    @Override
    public void onChanged(NodeState oldValue, NodeState newValue) {
        // nothing to do here
    }

    @Override
    public boolean checkRange(long rangeStart, long rangeEnd) {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    public boolean saveToFile() {
        File outputFile = Paths.get(String.format(
                strings[36],
				AppContext.getInstance().getDataDirectory(), strings[52])
        ).toFile();
        Map<String, Boolean> config = new HashMap<>(1);
        config.put(strings[40], true);
        try {
            MatrixListState currentState = new MatrixListState(1, getElementSets());
            return IntParser.write(outputFile.toPath(), currentState);
        } catch (IOException e) {
            Log.logger.error(e.getMessage());
            return false;
        }
    }

    public List<ElementSet> getElementSets() {
        return elementSets;
    }

    public void setElementSets(List<ElementSet> elementSets) {
        this.elementSets = elementSets;
    }

    private void registerListeners() {
        Workspace ws = Workspace.getInstance();
        ws.addMediaSelectionListener(this);
        ws.addNodeListener(this);
        AppContext3 appContext = AppContext3.getInstance();
        appContext.addSourceListener(this);
    }

    private ElementSet findElementSet(ImportOptions item) {
        if (item == null) {return null;}
        ElementSet result = null;
        if (!CollectionUtils.isEmpty(elementSets)) {
            for (ElementSet set : elementSets) {
                if (set.getItem() == item) {
                    result = set;
                    break;
                }
            }
        }
        if (result == null && elementSet != null && elementSet.getItem() == item) {
            result = elementSet;
        }
        return result;
    }

    public boolean removeItem(@NonNull ImportOptions item) {
        ElementSet entry = findElementSet(item);
        if (entry == null) {
            return false;
        }

        if (!CollectionUtils.isEmpty(elementSets)) {
            elementSets.remove(entry);
        }


        List<Booking> bookings = MainFrame2.getInstance()
                .getController()
                .findBookings(d -> d.equals(entry.getBooking()));
        for (Booking data : bookings) {
            detachBooking(MainFrame2.getInstance(), data);
        }


        if (elementSet == entry && visible) {
            hideWindow();
            elementSet = null;
            currentItem = null;
        }

        saveToFile();
        return true;
    }

    @Override
    public void onModelEvent(ModelEvent event) {
        switch (event.getType()) {
            case MATRIX_MODIFIED:
                CollectionItem item = event.getItem();
                if (item == null || item.isEditing()) {
                    return;
                }
                ElementSet entry = findElementSet(item);
                if (entry == null) {
                    return;
                }
                Matrix4 base = item.getMatrix(entry.getProperties());
                Matrix4 off = item.getMatrix(item.getPropertyMap());
                Matrix4 diff = MatrixOps.multiply(new Matrix4[]{off, MatrixOps.invert(base)});
                if (diff != null) {
                    Log.logger.debug(strings[22] + item.getName() + strings[3] + diff);
                    entry.setMatrix(MatrixOps.invert(diff));
                    entry.setProperties(item.getPropertyMap());
                    saveToFile();
                }
                break;
            case ITEM_DELETED:
                item = event.getItem();
                if (item == null) {
                    return;
                }
                refreshItem(item);
                removeItem(item);
                break;
            default:
        }
    }

    @Override
    public void onSourceEvent(Source event) {
        EntryHandle handle = null;
        DataSet d = null;
        switch (event.getType()) {
            case MATRIX_MODIFIED:
                 handle = event.getHandle();
                 d = handle != null ? handle.getDataSet() : null;

                if (d == null || d.isEditing()) {
                    return;
                }

                ElementSet entry = findElementSet(d);
                if (entry == null) {
                    return;
                }

                switch (event.getType()) {
                    case MATRIX_MODIFIED:

                        switch (event.getPhase()) {
                            case END:
                                boolean matrixUpdate = event.hasTransform();
                                Transform t = matrixUpdate ? event.getTransform() : null;
                                Matrix4 offset = t != null ? new Matrix4(t) : null;

                                if (offset != null) {
                                    entry.setMatrix(MatrixOps.invert(offset));
                                    entry.setProperties(d.getPropertyMap());
                                    saveToFile();
                                }
                                break;
                        }
                }
                break;
            case GROUP_REMOVED:
                handle = event.getHandle();
                d = handle != null ? handle.getDataSet() : null;
                if (d == null) {
                    return;
                }

                refreshItem(d);
                removeItem(d);
                break;
            case GROUPS_REMOVED:
                List<? extends ImportOptions> items = event.getItems();
                List<? extends ImportOptions> childItems = event.getChildItems();
                Set<ImportOptions> allItems = new HashSet<>();
                if (!CollectionUtils.isEmpty(items)) {
                    allItems.addAll(items);
                }
                if (!CollectionUtils.isEmpty(childItems)) {
                    allItems.addAll(childItems);
                }
                for (ImportOptions removed : allItems) {
                    refreshItem(removed);
                    removeItem(removed);
                }
                break;
            default:
        }
    }

    private static final String[] strings;

    // Decodes the string table and the constants taken from it.
    static {
        String[] decoded = new String[58];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int position = -1;
        int key = 13;
        boolean lastPart = false;
        while (true) {
            String chunk = packed.substring(++position, position + chunkLength);
            char[] cs = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 37;
                    break;
                }
                cs[index] = (char) (cs[index] ^ (key ^ mask));
                index++;
            } while (index < cs.length);
            decoded[count++] = new String(cs).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '(';
            position = -1;
            key = 127;
            lastPart = true;
        }
        strings = decoded;
        enabledComponentName = strings[42];
        fontName = strings[24];
        applyButtonName = strings[57];
        comboBoxName = strings[15];
        columnNames = new String[]{Messages.get(strings[56]), Messages.get(strings[21]), Messages.get(strings[6])};
    }
}
