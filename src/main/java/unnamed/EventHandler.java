package unnamed;

/** The node of a document's data that a solid's constraints are found in: its data set. */
public class EventHandler {

    private final DataSet dataSet;

    public EventHandler(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** The kind of data the node holds; null while it holds none. */
    public FileType getType() {
        return dataSet.getCount() == 0 ? null : FileType.forDataSet(dataSet);
    }

    public DataSet getDataSet() {
        return dataSet;
    }
}
