package unnamed;

/** The two detail levels of the view: the normal one and the alternative one. */
public final class LevelTable {

	private static final int[] levels = new int[2];

	private LevelTable() {
	}

	public static int get(boolean alternative) {
		return levels[alternative ? 1 : 0];
	}

	public static void set(boolean alternative, int level) {
		levels[alternative ? 1 : 0] = level;
	}
}
