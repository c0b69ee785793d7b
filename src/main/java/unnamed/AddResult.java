package unnamed;

/** The outcome of adding an entry to the profile settings. */
public enum AddResult {
	SKIP, SUCCESS, FAIL
}
