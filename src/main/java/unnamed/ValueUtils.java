package unnamed;

/** Emptiness checks of values. */
public final class ValueUtils {

	private ValueUtils() {
	}

	public static boolean isEmpty(Object[] values) {
		return values == null || values.length == 0;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
