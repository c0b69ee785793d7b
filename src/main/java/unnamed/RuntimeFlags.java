package unnamed;

/** Obfuscator residue: a flag that is off on the normal path. */
final class RuntimeFlags {
	private static boolean enabled;
	private static int[] state;

	private RuntimeFlags() {
	}

	static boolean isEnabled() {
		return enabled;
	}

	static void update(int[] flags) {
		state = flags;
	}
}
