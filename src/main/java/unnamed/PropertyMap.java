package unnamed;

import java.util.LinkedHashMap;

/** An ordered map of named values. */
public class PropertyMap extends LinkedHashMap<Object, Object> {
    private static final long serialVersionUID = 1L;
}
