package unnamed;

/** Whether a property can be edited. */
public enum Access {
	READ_ONLY, ENABLED, DISABLED
}
