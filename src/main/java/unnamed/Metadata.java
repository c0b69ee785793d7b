/*
 * Keeps an image item's metadata values in a map keyed by MetadataKey and gives each back as text.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** An image item's metadata by key. */
public class Metadata {
    private final Map<MetadataKey, Object> values = new EnumMap<>(MetadataKey.class);

    public String getString(MetadataKey key) {
        Object value = values.get(key);
        // A key never put, or put with null, reads as null; any other value reads as its toString.
        return value == null ? null : value.toString();
    }

    public void put(MetadataKey key, Object value) {
        values.put(key, value);
    }
}
