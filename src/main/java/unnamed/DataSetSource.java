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

    /** The source of the same data in the folder of {@code role}, such as its version waiting for validation. */
    public DataSetSource resolve(FileRole role) {
        return new DataSetSource(role + ":" + key);
    }
}
