package unnamed;

/** Text helpers. */
public final class StringUtil {

	private StringUtil() {
	}

	/** {@code text} without any {@code c}. */
	public static String remove(String text, char c) {
		return text.replace(String.valueOf(c), "");
	}
}
