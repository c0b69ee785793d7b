package unnamed;

/** A document of the open project: its name and the project's media store. */
public class Document3 {

    private final String name;
    private DataStore dataStore;

    public Document3(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public void setDataStore(DataStore dataStore) {
        this.dataStore = dataStore;
    }
}
