package unnamed;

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

    /** The document's data set; with {@code create}, an empty one is made when it has none. */
    public DataSet getDataSet(boolean create) {
        if (dataSet == null && create) {
            dataSet = new DataSet(id, 0);
        }
        return dataSet;
    }

    /** Gives the document {@code dataSet} (none with null) as its data set. */
    public void setData(DataSet dataSet, boolean replace) {
        if (replace || this.dataSet == null) {
            this.dataSet = dataSet;
        }
    }
}
