package unnamed;

/** Limits of the background work: how many items at most, how often it runs (ms) and its growth factor. */
public class Config3 {

	public static int limit;
	public static int interval;
	public static float factor;
}
