package unnamed;

import java.util.EnumMap;
import java.util.Map;

import storage.DataStore;

/** The stores of an image item, by resolution. */
public class StoreSet {
    private final Map<ImageKind, DataStore> stores = new EnumMap<>(ImageKind.class);

    public DataStore getStore(ImageKind kind) {
        return stores.get(kind);
    }

    void put(ImageKind kind, DataStore store) {
        stores.put(kind, store);
    }
}
