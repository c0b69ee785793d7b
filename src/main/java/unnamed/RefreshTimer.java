package unnamed;

/** The interval (ms) at which the views refresh, from the options. */
public final class RefreshTimer {

	public static int interval = 250;

	private RefreshTimer() {
	}

	public static void setInterval(int milliseconds) {
		interval = milliseconds;
	}
}
