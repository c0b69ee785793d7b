package unnamed;

/** Text helpers. */
public final class StringUtil {

	private StringUtil() {
	}

	/** {@code text} without any {@code c}. */
	public static String remove(String text, char c) {
		return text.replace(String.valueOf(c), "");
	}

	/**
	 * {@code text} cut in two at the first {@code separator}: the part before and the part after (empty when the
	 * separator is absent), each trimmed when {@code trim} is set.
	 */
	public static String[] split(String text, String separator, boolean trim) {
		int index = separator == null || separator.isEmpty() ? -1 : text.indexOf(separator);
		String[] parts = index < 0 ? new String[] { text, "" }
				: new String[] { text.substring(0, index), text.substring(index + separator.length()) };
		if (trim) {
			parts[0] = parts[0].trim();
			parts[1] = parts[1].trim();
		}
		return parts;
	}

	/** {@code text} cut to at most {@code length} characters, the last three then "..."; null stays null. */
	public static String truncate(String text, int length) {
		if (text == null || text.length() <= length) {
			return text;
		}
		return text.substring(0, Math.max(0, length - 3)) + "...";
	}
}
