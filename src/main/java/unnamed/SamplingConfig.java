package unnamed;

/** How many samples a measurement takes. */
public final class SamplingConfig {

	public static int sampleCount;

	private SamplingConfig() {
	}
}
