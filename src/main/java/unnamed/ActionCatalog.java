package unnamed;

/** Obfuscator residue: the mode markers the settings reader consults; the normal path is verbose and not strict. */
public final class ActionCatalog {

	private static boolean verbose = true;
	private static boolean strict;

	private ActionCatalog() {
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static boolean isStrict() {
		return strict;
	}
}
