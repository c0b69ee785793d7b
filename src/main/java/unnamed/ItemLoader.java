package unnamed;

/** Loads the project's imported objects again: their placement goes back to the one the project keeps for them. */
public class ItemLoader {

    private final Project2 project;

    ItemLoader(Project2 project) {
        this.project = project;
    }

    public void reloadItem(CollectionItem item, BaseEditor editor) {
        reload(item);
    }

    public void reloadDataSet(DataSet dataSet, BaseEditor editor) {
        reload(dataSet);
    }

    /** An imported item is read again from its source; any other goes back to the placement the project keeps. */
    private void reload(ImportOptions item) {
        if (project.findSource(item.getSourceId()) != null) {
            SceneUtils.refreshNode(project, item);
            return;
        }
        geometry.Transform identity = new geometry.Transform();
        identity.setIdentity();
        item.applyTransform(identity, project.getProperties(item.getKey()));
        MainFrame2.dispatch(item);
    }
}
