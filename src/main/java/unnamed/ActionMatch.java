package unnamed;

/** A context menu entry that runs an action. */
public class ActionMatch extends Match {

    public ActionMatch(Messages description, String instructions, Runnable action) {
        super(description.getText(), instructions, action);
    }
}
