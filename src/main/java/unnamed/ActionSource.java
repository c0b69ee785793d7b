package unnamed;

/** A registered source of actions: the action it offers for a node, or null. */
public interface ActionSource extends ActionTarget {
    ActionEntry entryFor(ItemFactory node);
}
