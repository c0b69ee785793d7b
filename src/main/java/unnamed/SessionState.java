package unnamed;

/** What the last session left: the entry last opened. */
public final class SessionState {

	public static String lastEntry = "";

	private SessionState() {
	}
}
