package unnamed;

/** Obfuscator residue: the registry entries of the presets; none exist on the normal path. */
public class Presets {

	private static Registry[] entries;

	public static Registry[] getEntries() {
		return entries;
	}
}
