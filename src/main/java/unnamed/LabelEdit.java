package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** New labels for items, applied together. */
public class LabelEdit {
    private final Map<CollectionItem, ItemTitle> labels = new LinkedHashMap<>();

    public void add(CollectionItem item, ItemTitle title) {
        labels.put(item, title);
    }

    /** The new label of {@code item}, or null where the edit gives it none. */
    public ItemTitle get(CollectionItem item) {
        return labels.get(item);
    }
}
