package unnamed;

import java.util.EventObject;

/** A change of the data, from its source. */
public class DataEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public DataEvent(Object source) {
        super(source);
    }
}
