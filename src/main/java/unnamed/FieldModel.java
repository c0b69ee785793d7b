package unnamed;

/** Obfuscator residue: a flag text that is null on the normal path. */
final class FieldModel {
	private static String value;

	private FieldModel() {
	}

	static String read() {
		return value;
	}

	static void write(String text) {
		value = text;
	}
}
