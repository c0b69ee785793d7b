package unnamed;

/**
 * A document's data tree as the import window edits it: its root, the nodes chosen, whether it may be edited, and
 * who hears of the changes an import applies.
 */
public class ProjectModel {
    private final DataSet root;
    private final NodeSelection selection = new NodeSelection(this);
    private boolean editable;
    private Runnable listener;

    public ProjectModel(DataSet root) {
        this.root = root;
    }

    public DataSet getRoot() {
        return root;
    }

    public NodeSelection getSelection() {
        return selection;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Who hears of the changes an import applies; none with null. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /**
     * Applies an import: its options become the root's values, and the last {@code count} sets of the root are
     * shown or hidden as {@code visible} says.
     */
    public void apply(PropertyMap options, boolean visible, int count) {
        root.getValues().putAll(options);
        int size = root.getChildren().size();
        for (DataSet set : root.getChildren().subList(Math.max(0, size - count), size)) {
            set.setVisible(visible);
        }
        if (listener != null) {
            listener.run();
        }
    }
}
