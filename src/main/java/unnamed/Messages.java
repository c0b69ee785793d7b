package unnamed;

import java.text.MessageFormat;

/** The program's user texts: a text key, filled with its arguments. */
public final class Messages {

	private Messages() {
	}

	public static String get(String key) {
		return key;
	}

	public static String get(String key, Object[] args) {
		return args == null || args.length == 0 ? get(key) : MessageFormat.format(get(key), args);
	}

	public static String format(String key, Object[] args) {
		return get(key, args);
	}
}
