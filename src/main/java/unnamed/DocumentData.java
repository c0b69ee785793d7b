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

    /**
     * The item read again from its source file through its import format, placed by {@code placement}: the one of
     * the same name in what the file gives now; the item as it was where the file can't be read or lacks it.
     */
    public static CollectionItem createFromCollection(CollectionItem item, Transform placement, SceneContext context) {
        DataSet loaded = reimport(item.getSource(), placement, true, context, false);
        if (loaded != null) {
            for (CollectionItem fresh : loaded.getContent()) {
                if (fresh.getName() != null && fresh.getName().equals(item.getName())) {
                    return fresh;
                }
            }
        }
        return item;
    }

    /**
     * The data set read again from its source file through its import format, placed by {@code placement}, shown or
     * not as {@code visible} says; with {@code forceReload} read even where the format doubts the file. The set as
     * it was where the file can't be read. {@code progress}, where given, tells the reload.
     */
    public static DataSet createFromItem(DataSet item, Transform placement, boolean visible, SceneContext context,
            boolean forceReload, NodeOptions progress) {
        if (progress != null) {
            progress.begin();
        }
        DataSet loaded = reimport(new java.io.File(item.getSourceId()), placement, visible, context, forceReload);
        if (progress != null) {
            progress.show();
        }
        return loaded != null ? loaded : item;
    }

    private static DataSet reimport(java.io.File file, Transform placement, boolean visible, SceneContext context,
            boolean forced) {
        ImportedFile source = new ImportedFile(Workspace.getInstance(), file);
        source.setScene(context);
        source.setTransform(placement);
        source.setVisible(visible);
        source.setForced(forced ? Boolean.TRUE : null);
        try {
            return source.run();
        } catch (ImportException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }
}
