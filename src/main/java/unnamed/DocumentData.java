package unnamed;

import geometry.Transform;

/** The stored data of a document: its id, its name and its data set. */
public class DocumentData {

    private final int id;
    private final String name;
    private DataSet dataSet;
    private DataSet rootDataSet;

    public DocumentData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The root of the document's data tree, named after the document. */
    public DataSet getRootDataSet() {
        if (rootDataSet == null) {
            rootDataSet = new DataSet(name);
        }
        return rootDataSet;
    }

    private ProjectModel projectModel;

    /** The model of the document's data tree, which the import window edits. */
    public ProjectModel getProjectModel() {
        if (projectModel == null) {
            projectModel = new ProjectModel(getRootDataSet());
        }
        return projectModel;
    }

    /**
     * A new assembly in a new data set named {@code name} under the root, the set taking {@code values}; the
     * assembly is named {@code prefix} followed by its number.
     */
    public Assembly createAssembly(String name, String prefix, long id, PropertyMap values) {
        DataSet set = new DataSet(name);
        set.getValues().putAll(values);
        getRootDataSet().add(set);
        Assembly assembly = new Assembly(SceneContext.current());
        assembly.setName(prefix + assembly.getId(), false);
        set.add(assembly);
        return assembly;
    }

    /** The document's data set; with {@code create}, an empty one is made when it has none. */
    public DataSet getDataSet(boolean create) {
        if (dataSet == null && create) {
            dataSet = new DataSet(id, 0);
        }
        return dataSet;
    }

    /**
     * The set of the document's files of {@code role}, under the root; made when it has none, with an id of its own
     * below zero (stored sets count from one).
     */
    public DataSet getDataSet(FileRole role) {
        DataSet root = getRootDataSet();
        for (DataSet child : root.getChildren()) {
            if (role.name().equals(child.getName())) {
                return child;
            }
        }
        DataSet set = new DataSet(-1 - role.ordinal(), 0);
        set.setName(role.name());
        root.add(set);
        return set;
    }

    /** Gives the document {@code dataSet} (none with null) as its data set. */
    public void setData(DataSet dataSet, boolean replace) {
        if (replace || this.dataSet == null) {
            this.dataSet = dataSet;
        }
    }

    /** The slot of a time: the whole second it falls in. */
    public static long toSlot(long time) {
        return time / 1000;
    }

    /** Whether the set can take marks: it is there and not being updated from its file. */
    public static boolean isReady(DataSet dataSet) {
        return dataSet != null && !dataSet.isUpdating();
    }

    /** The placement of the data loaded in {@code role}: the document's root set's, the identity where it has none. */
    public Transform transformFor(FileRole role) {
        Object placement = getRootDataSet().getValues().get(Document2.TRANSFORM);
        return placement instanceof Transform ? new Transform((Transform) placement) : new Transform();
    }
}
