package unnamed;

/** The night display mode: whether it is on, and its dimming level. */
public final class NightModeState {

	public static boolean enabled;
	public static int level;

	private NightModeState() {
	}
}
