package unnamed;

/** Where an item of a list comes from: added by the user or given with the list. */
public enum ItemKind {
	USER_DEFINED, PREDEFINED
}
