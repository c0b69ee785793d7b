package unnamed;

/** A state of a node, as its listeners are told it changed. */
public interface NodeState {
}
