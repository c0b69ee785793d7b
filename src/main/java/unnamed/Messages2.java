package unnamed;

/** The user texts of the dialogs, from the same store as {@link Messages}. */
public final class Messages2 {

	private Messages2() {
	}

	public static String get(String key) {
		return Messages.get(key);
	}

	public static String message(String key) {
		return Messages.get(key);
	}
}
