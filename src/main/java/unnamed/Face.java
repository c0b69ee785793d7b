package unnamed;

/** Obfuscator residue: a marker text that is null on the normal path. */
final class Face {
	private static String marker;

	private Face() {
	}

	static String marker() {
		return marker;
	}
}
