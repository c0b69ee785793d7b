package unnamed;

/** An action a source offers for a node: the property it acts on ({@link ActionType#ALL}: every catalogued one). */
public class ActionEntry {
    final ActionType actionType;

    public ActionEntry(ActionType actionType) {
        this.actionType = actionType;
    }
}
