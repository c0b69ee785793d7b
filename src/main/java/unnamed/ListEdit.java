package unnamed;

/** An edit of a shape's corner table: its action and the rows with the selected index. */
public class ListEdit {

    private final ListAction action;
    private final UndoState<?> state;

    public ListEdit(ListAction action, UndoState<?> state) {
        this.action = action;
        this.state = state;
    }

    public ListAction getAction() {
        return action;
    }

    public UndoState<?> getState() {
        return state;
    }

    /** The row the edit selects. */
    public int getIndex() {
        return state.getIndex();
    }
}
