package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The data tree of a project model as a tree table: each data set with its sets, then its items below it; the
 * first column is the name, the others the values under the column keys. For the project browser it is the tree
 * of the items of the project's folder, drawn in the first of its parent columns.
 */
public class ProjectTreeModel extends AbstractTreeTableModel {
    private final String[] columns;
    private int hierarchicalColumn;

    public ProjectTreeModel(NodeSelection selection, String[] columns) {
        super(selection.getModel().getRoot());
        this.columns = columns;
    }

    public ProjectTreeModel(ProjectNode root, List<String> columns, List<String> parentColumns) {
        super(root);
        this.columns = columns.toArray(new String[0]);
        hierarchicalColumn = parentColumns.isEmpty() ? 0 : Math.max(0, columns.indexOf(parentColumns.get(0)));
    }

    @Override
    public int getHierarchicalColumn() {
        return hierarchicalColumn;
    }

    /** Shows the tree of {@code root} in place of the tree shown. */
    public void setRoot(ProjectNode root) {
        this.root = root;
        modelSupport.fireNewRoot();
    }

    /** The node of {@code result} under {@code from} (the root when null), or null. */
    public ProjectNode findNode(Result result, ProjectNode from) {
        ProjectNode node = from != null ? from : (ProjectNode) getRoot();
        if (node == null || result == null || node.getResult() == result) {
            return node == null || result == null ? null : node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            ProjectNode found = findNode(result, (ProjectNode) node.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
        if (node instanceof ProjectNode) {
            return ((ProjectNode) node).getValueAt(column);
        }
        if (column == 0) {
            return ((ImportOptions) node).getName();
        }
        PropertyMap values = node instanceof DataSet ? ((DataSet) node).getValues()
                : ((CollectionItem) node).getProperties();
        return values.get(getColumnName(column));
    }

    private static List<Object> children(Object parent) {
        List<Object> children = new ArrayList<>();
        if (parent instanceof ProjectNode) {
            for (int i = 0; i < ((ProjectNode) parent).getChildCount(); i++) {
                children.add(((ProjectNode) parent).getChildAt(i));
            }
        }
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
