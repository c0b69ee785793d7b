package unnamed;

/** Makes a source imported by command known under its title too, so that later commands find its group by name. */
public class EntryRegistration implements Runnable {
    private final MapImportCommand app;
    private final String source;
    private final ImportEntry entry;

    public EntryRegistration(MapImportCommand app, String source, ImportEntry entry) {
        this.app = app;
        this.source = source;
        this.entry = entry;
    }

    @Override
    public void run() {
        app.pageCache.putIfAbsent(source, entry);
        if (entry.title != null) {
            app.pageCache.putIfAbsent(entry.title, entry);
        }
    }
}
