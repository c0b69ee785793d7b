package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The data tree of a project model as a tree table: each data set with its sets, then its items below it; the
 * first column is the name, the others the values under the column keys.
 */
public class ProjectTreeModel extends AbstractTreeTableModel {
    private final String[] columns;

    public ProjectTreeModel(NodeSelection selection, String[] columns) {
        super(selection.getModel().getRoot());
        this.columns = columns;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].split(":", 2)[0].trim();
    }

    @Override
    public Object getValueAt(Object node, int column) {
        if (column == 0) {
            return ((ImportOptions) node).getName();
        }
        PropertyMap values = node instanceof DataSet ? ((DataSet) node).getValues()
                : ((CollectionItem) node).getProperties();
        return values.get(getColumnName(column));
    }

    private static List<ImportOptions> children(Object parent) {
        List<ImportOptions> children = new ArrayList<>();
        if (parent instanceof DataSet) {
            DataSet set = (DataSet) parent;
            children.addAll(set.getChildren());
            children.addAll(DataSet.collectItems(set).stream().filter(item -> item.getDataSet() == set).toList());
        }
        return children;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return children(parent).get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return children(parent).size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return children(parent).indexOf(child);
    }
}
