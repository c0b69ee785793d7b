package unnamed;

/** Obfuscator residue: the mode markers the settings reader consults; the normal path is verbose and not strict. */
public final class ActionCatalog {

	private static boolean verbose = true;
	private static boolean strict;

	private ActionCatalog() {
	}

	/** The properties every node may show: the common ones. */
	public static java.util.List<ActionType> all() {
		return java.util.List.of(PropertyKey.values());
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static boolean isStrict() {
		return strict;
	}
}
