package unnamed;

/** Where a data node was read from; a node copied from another keeps its source. */
public interface NodeSource {
}
