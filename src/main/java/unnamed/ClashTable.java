package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import options.SelectionMode;

/**
 * The clash list: a row for each node of a data tree (a {@link ClashItem}), a column for each key, the header
 * telling the rows shown and the footer how many of them clash. While the clashes-only mode
 * ({@link SelectionMode#CLASHES}) is on, only the clashing rows are shown; a click on a row's status cell toggles it.
 */
public class ClashTable extends JTable {
    private static final long serialVersionUID = 1L;

    private final List<ClashItem> items = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final JLabel header = new JLabel();
    private final JLabel footer = new JLabel();
    private boolean sorted;
    private Predicate<PropertyMap> filter;

    /**
     * A list of the nodes of {@code model} (at most {@code limit}), with the columns of {@code names} (key by
     * place) labelled by {@code labels} (label by key), then {@code extraColumns}; sorted by the first column
     * where {@code sorted}; {@code properties} may set the "rowHeight".
     */
    public ClashTable(ClashListener listener, ProjectTreeModel model, PropertyMap context, boolean sorted, int limit,
            PropertyMap labels, PropertyMap names, List<?> extraColumns, PropertyMap properties) {
        for (int i = 0; i < names.size(); i++) {
            String key = String.valueOf(names.get(i));
            keys.add(key);
            this.labels.add(String.valueOf(labels.getOrDefault(key, key)));
        }
        for (Object column : extraColumns) {
            keys.add(String.valueOf(column));
            this.labels.add(String.valueOf(column));
        }
        collect(model, model.getRoot(), limit);
        setModel(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return items.size();
            }

            @Override
            public int getColumnCount() {
                return keys.size();
            }

            @Override
            public String getColumnName(int column) {
                return ClashTable.this.labels.get(column);
            }

            @Override
            public Object getValueAt(int row, int column) {
                return items.get(row).getProperty(keys.get(column));
            }
        });
        if (properties.get("rowHeight") instanceof Number height) {
            setRowHeight(height.intValue());
        }
        this.sorted = sorted;
        setAutoCreateRowSorter(true);
        listener.onChange(item -> refresh());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (row >= 0 && column >= 0) {
                    ClashItem item = items.get(convertRowIndexToModel(row));
                    if (isStatusCell(item, getValueAt(row, column))) {
                        item.toggleStatus();
                    }
                }
            }
        });
        refresh();
    }

    /** Whether {@code value}, a cell of {@code item}'s row, is its status: whether it clashes, or the status's name. */
    private static boolean isStatusCell(ClashItem item, Object value) {
        return Boolean.valueOf(item.isClash()).equals(value) || String.valueOf(item.getStatus()).equals(value);
    }

    /**
     * Takes {@code sorter}, sorting by the first column where the list is sorted, and showing the rows that pass the
     * clashes-only mode and the filter of {@link #filterRows}.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setRowSorter(RowSorter<? extends TableModel> sorter) {
        super.setRowSorter(sorter);
        if (sorted && sorter != null) {
            sorter.setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
        }
        if (sorter instanceof TableRowSorter) {
            ((TableRowSorter<TableModel>) sorter).setRowFilter(new RowFilter<TableModel, Integer>() {
                @Override
                public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                    if (SelectionMode.CLASHES.isActive() && !items.get(entry.getIdentifier()).isClash()) {
                        return false;
                    }
                    if (filter == null) {
                        return true;
                    }
                    PropertyMap record = new PropertyMap();
                    for (int i = 0; i < keys.size(); i++) {
                        record.put(keys.get(i), entry.getValue(i));
                    }
                    return filter.test(record);
                }
            });
        }
    }

    private void collect(ProjectTreeModel model, Object node, int limit) {
        if (items.size() >= limit) {
            return;
        }
        if (node instanceof ImportOptions options && node != model.getRoot()) {
            items.add(new ClashItem(options));
        }
        for (int i = 0; i < model.getChildCount(node); i++) {
            collect(model, model.getChild(node, i), limit);
        }
    }

    public List<ClashItem> getItems() {
        return items;
    }

    /** Sets the filters the clash items are read with. */
    public void setFilters(AppState[] filters) {
        ClashItem.setFilters(filters);
    }

    /** Shows only the rows whose values, by column key, pass {@code filter}; all rows for null. */
    public void filterRows(Predicate<PropertyMap> filter) {
        this.filter = filter;
        refresh();
    }

    /** Shows the changed values, with the counts in the header and the footer. */
    public void refresh() {
        ((AbstractTableModel) getModel()).fireTableDataChanged();
        int shown = getRowCount();
        long clashes = items.stream().filter(ClashItem::isClash).count();
        header.setText(shown + " / " + items.size());
        footer.setText(clashes + " clash" + (clashes == 1 ? "" : "es"));
    }

    public JLabel getHeader() {
        return header;
    }

    public JLabel getFooter() {
        return footer;
    }
}
