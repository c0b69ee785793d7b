package unnamed;

/** The states of a property form's row entries: transparency and propagation. */
public class RowOptions {
    final ItemState transparencyState;
    final ItemState propagateState;

    public RowOptions(ItemState transparencyState, ItemState propagateState) {
        this.transparencyState = transparencyState;
        this.propagateState = propagateState;
    }
}
