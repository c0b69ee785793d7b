package unnamed;

import java.util.EventObject;

/** A change of the value of a step editor, its source. */
public class ValueEvent extends EventObject {
    public ValueEvent(Object source) {
        super(source);
    }
}
