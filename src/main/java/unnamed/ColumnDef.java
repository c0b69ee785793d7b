package unnamed;

/** A column of the import window's project tree: its title and the value key it shows. */
public class ColumnDef {
    private final String title;
    private final String key;

    public ColumnDef(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
