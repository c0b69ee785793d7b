package unnamed;

/** What changed in the project's items. */
public enum ModificationType {
    ITEM_DELETED
}
