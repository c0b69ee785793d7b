package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A map of properties, in the order they were put. */
public class PropertyMap extends LinkedHashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    /** Mode markers read by formatting code; 0 keeps its plain path. */
    private static int primaryFlag;

    private static int secondaryFlag;

    public static int primaryFlag() {
        return primaryFlag;
    }

    public static int secondaryFlag() {
        return secondaryFlag;
    }

    /** Puts each property in force as a system property of its name (where feature switches are read). */
    public void apply() {
        forEach((key, value) -> System.setProperty(String.valueOf(key), String.valueOf(value)));
    }

    /** The key at {@code index} in insertion order. */
    public Object keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }
}
