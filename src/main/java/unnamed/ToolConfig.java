package unnamed;

/** The scale of the tools and the range it may take. */
public final class ToolConfig {

	public static float scale;
	public static float minimum;
	public static float maximum;

	private ToolConfig() {
	}
}
