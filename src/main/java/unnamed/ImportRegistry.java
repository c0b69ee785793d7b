package unnamed;

import java.util.HashMap;
import java.util.Map;

/** What the program imported into the project, by source id (the file's path), with how each was placed. */
public class ImportRegistry {

    private final Map<String, ImportedFile> sources = new HashMap<>();

    /** Records the import of {@code loaded}: it and its items take the source's id. */
    public void register(ImportedFile source, DataSet loaded) {
        String id = source.getFile().getAbsolutePath();
        sources.put(id, source);
        loaded.setSourceId(id);
        loaded.forEachItem(item -> item.setSourceId(id));
    }

    /** The import that {@code id} names, or null. */
    public ImportedFile find(String id) {
        return sources.get(id);
    }

    /** Forgets the import the node came from. */
    public void unregister(ImportOptions node) {
        sources.remove(node.getSourceId());
    }
}
