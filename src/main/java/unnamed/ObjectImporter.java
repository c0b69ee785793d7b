package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Takes the objects of a document that are printed on demand: each goes to its entry's data set when asked. */
public class ObjectImporter {
    /** Adds a loaded item to the entry's data set. */
    public void add(CollectionItem item, EntryHandle entry) {
        entry.getDataSet().add(item);
    }

    /** Adds the object to the entry's data set. */
    public void importObject(SceneObject object, EntryHandle entry, RenderMode renderMode, boolean writeToFile, int index,
            File dataSourceFile, Map<String, List<ZipEntryPath>> zipIndex) {
        entry.getDataSet().add(object);
    }
}
