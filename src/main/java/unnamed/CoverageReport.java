package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The items of a coverage report, as read last from their source. */
public class CoverageReport {

    private final Supplier<List<CollectionItem>> source;
    private List<CollectionItem> items = new ArrayList<>();

    public CoverageReport(Supplier<List<CollectionItem>> source) {
        this.source = source;
        reload();
    }

    public List<CollectionItem> getItems() {
        return items;
    }

    /** Reads the items from the source again. */
    public void reload() {
        List<CollectionItem> read = source.get();
        items = read == null ? new ArrayList<>() : new ArrayList<>(read);
    }
}
