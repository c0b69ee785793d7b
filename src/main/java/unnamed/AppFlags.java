package unnamed;

/** Program-wide switches read from the profile settings. */
public final class AppFlags {

	/** Whether the program updates itself when a newer version is offered. */
	public static boolean autoUpdate;

	private AppFlags() {
	}
}
