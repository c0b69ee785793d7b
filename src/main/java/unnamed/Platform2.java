package unnamed;

/** Obfuscator residue: a mode number that is not 0 on the normal path. */
final class Platform2 {
	private static int mode = 1;

	private Platform2() {
	}

	static int mode() {
		return mode;
	}
}
