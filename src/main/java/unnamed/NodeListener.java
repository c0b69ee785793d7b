package unnamed;

/** Hears the nodes of the project (bookings among them) change. */
public interface NodeListener {

    void onNodeChanged(NodeListener node);

    void onChanged(NodeState oldValue, NodeState newValue);

    /** Whether the listener takes part in the time range. */
    boolean checkRange(long rangeStart, long rangeEnd);

    boolean isLocked();
}
