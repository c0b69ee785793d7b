package unnamed;

import java.awt.event.ActionEvent;

/** An action event that also names the object it was fired for. */
public class ActionEventImpl extends ActionEvent {

    private static final long serialVersionUID = 1L;

    private final Object target;

    public ActionEventImpl(Object source, Object target, int id, String command) {
        super(source, id, command);
        this.target = target;
    }

    /** The object the event was fired for. */
    public Object getTarget() {
        return target;
    }
}
