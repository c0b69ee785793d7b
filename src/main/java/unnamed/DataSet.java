package unnamed;

/** A data set of a document: its id and the value it holds. */
public class DataSet {

    private final long id;
    private final double value;

    public DataSet(long id, double value) {
        this.id = id;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public double getValue() {
        return value;
    }
}
