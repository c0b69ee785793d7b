package unnamed;

/** A handle on an imported data set's entry. */
public class EntryHandle {

    private final DataSet dataSet;

    public EntryHandle(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }
}
