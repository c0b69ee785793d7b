package unnamed;

/** How an entry is offered to the user: shown and usable, shown but locked, or not shown. */
public enum ItemState {
	ENABLED, DISABLED, HIDDEN, READ_ONLY
}
