package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The import window's project tree table: the data tree of a project model, its columns headed by their labels
 * (their keys where they have none), opened to the depth asked.
 */
public class FileInfo extends JXTreeTable {
    private static final long serialVersionUID = 1L;

    public FileInfo(ProjectModel model, ProjectTreeModel treeModel, PropertyMap iconNames, boolean expanded, int depth,
            PropertyMap labels, PropertyMap names, List<ColumnDef> extraColumns, PropertyMap renderers) {
        super(treeModel);
        setEditable(model.isEditable());
        for (int i = 0; i < getColumnCount(); i++) {
            Object key = names.getOrDefault(i, treeModel.getColumnName(i));
            getColumnModel().getColumn(i).setHeaderValue(labels.getOrDefault(key, key));
        }
        if (expanded) {
            for (int row = 0; row < getRowCount(); row++) {
                if (getPathForRow(row).getPathCount() <= depth) {
                    expandRow(row);
                }
            }
        }
        addMouseListener(new TableMouseHandler(this::menuItems, this));
    }

    /** The context menu of the selected row: its map document's items where the row is a map's layer. */
    private List<Match> menuItems(MenuRequest request) {
        TreePath path = getSelectedRow() < 0 ? null : getPathForRow(getSelectedRow());
        MapDocument map = path != null && path.getLastPathComponent() instanceof DataSet set ? set.getMapDocument()
                : null;
        return map == null ? List.of() : new ArrayList<>(map.getMenuItems(request));
    }

    /** Sets the widths of the columns that {@code config} names by their titles. */
    public void configure(PropertyMap config) {
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            column.setPreferredWidth(config.getInt(String.valueOf(column.getHeaderValue()), column.getPreferredWidth()));
        }
    }
}
