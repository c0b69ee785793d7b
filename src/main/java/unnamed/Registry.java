package unnamed;

/** Obfuscator residue: the current registry, present on the normal path. */
public class Registry {
	private static final Registry current = new Registry();

	static Registry current() {
		return current;
	}
}
