package unnamed;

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
}
