package unnamed;

import java.util.HashMap;

/** The values a project event carries, by name. */
public class EventData extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
