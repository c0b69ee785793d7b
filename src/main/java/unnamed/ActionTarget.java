package unnamed;

/** What registers actions for the nodes of the properties view. */
public interface ActionTarget {
}
