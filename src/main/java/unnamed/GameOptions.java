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

	/** The grey levels shown as black and white (0 to 255): for grey images, and for colour images. */
	public static int lowBound;
	public static int highBound = 255;
	public static int lowLevel;
	public static int highLevel = 255;

	/**
	 * The mouse's sensitivities: pan scale (-1 to 1) and speed multiplier, for grey images, for colour images (Alt),
	 * and the zoom multiplier.
	 */
	public static float sensitivityX = 0.5f;
	public static float sensitivityY = 1;
	public static float sensitivityAltX = 0.5f;
	public static float sensitivityAltY = 1;
	public static float sensitivityZ = 1;

	/** Puts the levels and sensitivities back to their defaults. */
	public static void restoreSensitivity() {
		lowBound = lowLevel = 0;
		highBound = highLevel = 255;
		sensitivityX = sensitivityAltX = 0.5f;
		sensitivityY = sensitivityAltY = sensitivityZ = 1;
	}

	/** A pan scale as slider ticks (-100 to 100), and back. */
	public static int scaleToTicks(float scale) {
		return Math.round(scale * 100);
	}

	public static float ticksToScale(int ticks) {
		return ticks / 100f;
	}

	/** A speed multiplier (0.1 to 10) as slider ticks (-100 to 100, 0 for 1), and back. */
	public static int multiplierToSlider(float multiplier) {
		return (int) Math.round(Math.log10(multiplier) * 100);
	}

	public static float sliderToMultiplier(int ticks) {
		return (float) Math.pow(10, ticks / 100.0);
	}

	/** A zoom multiplier (0.25 to 4) as slider ticks (-100 to 100, 0 for 1), and back. */
	public static int zoomToSlider(float zoom) {
		return (int) Math.round(Math.log(zoom) / Math.log(2) * 50);
	}

	public static float sliderToZoom(int ticks) {
		return (float) Math.pow(2, ticks / 50.0);
	}

	/** The most memory the program may take, in MB: what the Java machine was given. */
	public static int getActiveLimit() {
		return (int) (Runtime.getRuntime().maxMemory() >> 20);
	}

	/** The largest image, in megapixels, that the memory holds at four bytes a pixel. */
	public static int getActiveRate() {
		return Math.max(1, getActiveLimit() / 4);
	}
}
