package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** An entry of a document's tree, holding a data set. */
public class EntryHandle {
    private final DataSet dataSet;
    private final EntryHandle parent;
    private final List<EntryHandle> children = new ArrayList<>();
    private Document3 document;
    private final boolean printOnDemand;
    private final boolean writeToFile;

    public EntryHandle(DataSet dataSet, EntryHandle parent, Document3 document, boolean printOnDemand,
            boolean writeToFile) {
        this.dataSet = dataSet;
        if (dataSet != null) {
            dataSet.setHandle(this);
        }
        this.parent = parent;
        this.document = document;
        this.printOnDemand = printOnDemand;
        this.writeToFile = writeToFile;
    }

    /**
     * A new entry under {@code parent} for the data set, or for a new set named {@code name} when none is given,
     * with the properties and colour given; with neither set nor name, the properties are a project archive's header
     * ({@link DataSet#write}), holding the set's name and its values apart.
     */
    public static EntryHandle create(DataSet dataSet, PropertyMap properties, Workspace workspace, String name,
            Object data, Color color, EntryHandle parent, boolean printOnDemand, boolean writeToFile) {
        boolean header = dataSet == null && name == null && properties != null;
        DataSet set = dataSet != null ? dataSet : new DataSet(header ? properties.getString(DataSet.NAME_KEY) : name);
        if (properties != null) {
            set.getValues().putAll(header ? properties.get(DataSet.VALUES_KEY, PropertyMap.class, new PropertyMap())
                    : properties);
        }
        if (color != null) {
            set.setColor(color);
        }
        Document3 document = parent != null ? parent.getDocument() : null;
        set.setDocument(document);
        EntryHandle handle = new EntryHandle(set, parent, document, printOnDemand, writeToFile);
        if (parent != null) {
            parent.children.add(handle);
            if (parent.getDataSet() != null && parent.getDataSet() != set) {
                parent.getDataSet().add(set);
            }
        }
        return handle;
    }

    /**
     * The entry at the path of data set names below this one; with {@code create} the missing ones are made, as
     * entries printed on demand and written to file as asked, taking their parent's colour where {@code inherit}.
     * Null when an entry is missing and not made.
     */
    public EntryHandle resolve(String[] names, boolean create, boolean printOnDemand, boolean writeToFile,
            boolean inherit) {
        EntryHandle handle = this;
        for (String name : names) {
            EntryHandle child = handle.dataSet.getChildren().stream().filter(set -> name.equals(set.getName()))
                    .findFirst().map(DataSet::getHandle).orElse(null);
            if (child == null && create) {
                child = create(null, null, null, name, null, inherit ? handle.dataSet.getColor() : null, handle,
                        printOnDemand, writeToFile);
            }
            if (child == null) {
                return null;
            }
            handle = child;
        }
        return handle;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public EntryHandle getParent() {
        return parent;
    }

    public List<EntryHandle> getChildren() {
        return children;
    }

    public Document3 getDocument() {
        return document;
    }

    public void setDocument(Document3 document) {
        this.document = document;
    }

    public boolean isPrintOnDemand() {
        return printOnDemand;
    }

    public boolean isWriteToFile() {
        return writeToFile;
    }

    /** What adds loaded items to the entry: the document's importer, or null. */
    public ObjectImporter getAttacher() {
        return document != null ? document.getImporter() : null;
    }

    /** The type of the file the entry's data came from. */
    public FileType getType() {
        return FileType.forDataSet(dataSet);
    }

    /** Runs {@code action} on the entry's data set and every set below it. */
    public void forEachDataSet(java.util.function.Consumer<DataSet> action) {
        if (dataSet != null) {
            dataSet.visit(action);
        }
    }

    /** The child entry whose set is named {@code name}, among those shown or hidden as {@code visible} says where given. */
    public EntryHandle find(String name, Boolean visible) {
        return dataSet.getChildren().stream().filter(set -> name.equals(set.getName()))
                .filter(set -> visible == null || set.isVisible() == visible).findFirst().map(DataSet::getHandle)
                .orElse(null);
    }

    /** The value the entry's set keeps under {@code key}, or null. */
    public Object getProperty(String key) {
        return dataSet == null ? null : dataSet.getValues().get(key);
    }
}
