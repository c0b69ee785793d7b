package unnamed;

/** Obfuscator residue: a flag that is off on the normal path. */
final class RuntimeFlags {
	private static boolean enabled;

	private RuntimeFlags() {
	}

	static boolean isEnabled() {
		return enabled;
	}
}
