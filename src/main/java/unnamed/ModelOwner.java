package unnamed;

/** A window whose two-column table a {@link StringColumnTableModel} holds. */
interface ModelOwner {
}
