package unnamed;

/** Display options that the profile settings switch. */
public final class GameOptions {

	private static boolean incompleteIcons;

	/** Whether the view toolbar offers its options toggle (in the editions that have one). */
	public static boolean showFps = true;

	/** Whether the program runs in its plain form, whose view toolbar shows and hides the side panel. */
	public static boolean vanillaMode = true;

	private GameOptions() {
	}

	/** Whether icons are shown for items whose data is incomplete. */
	public static boolean isIncompleteIcons() {
		return incompleteIcons;
	}

	public static void setIncompleteIcons(boolean value) {
		incompleteIcons = value;
	}

	/** Whether selected shapes of a hidden layer are drawn in the background colour, as if cut away. */
	public static boolean flipY;

	/** The background colour of the 3D views. */
	public static java.awt.Color backgroundColor = java.awt.Color.BLACK;
}
