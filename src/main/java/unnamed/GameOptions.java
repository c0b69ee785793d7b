package unnamed;

/** The display option the profile's settings file switches that {@link Settings} does not hold. */
public final class GameOptions {

	private static boolean incompleteIcons;

	private GameOptions() {
	}

	/** Whether icons are shown for items whose data is incomplete. */
	public static boolean isIncompleteIcons() {
		return incompleteIcons;
	}

	public static void setIncompleteIcons(boolean value) {
		incompleteIcons = value;
	}
}
