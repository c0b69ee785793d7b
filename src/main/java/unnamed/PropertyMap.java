package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** An ordered map of named values. */
public class PropertyMap extends LinkedHashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    /** The key at {@code index} in insertion order. */
    public Object keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }
}
