package unnamed;

/** A source imported by command: its title and address, the group it went into, that group's entry and its state. */
public class ImportEntry {
    public final String title;
    public final String source;
    public DataSet item;
    public EntryHandle entry;
    public LoadState state;

    public ImportEntry(String title, String source) {
        this.title = title;
        this.source = source;
    }
}
