package unnamed;

import java.util.HashMap;

/** The values a camera sequence event carries, by name. */
public class SequenceEvent extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public void setValue(String name, Object value) {
        put(name, value);
    }
}
