package unnamed;

/** Where a data set was read from, by the key it is known under. */
public class DataSetSource {

    private final String key;

    public DataSetSource(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
