package unnamed;

/** Obfuscator residue: the counter array that readers test against null; set, it lets the normal path run. */
final class Counters {
	private static int[] counters = new int[0];

	private Counters() {
	}

	static int[] current() {
		return counters;
	}
}
