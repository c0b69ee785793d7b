package unnamed;

/**
 * A fitting model read from text: lines of {@code name: value} attributes, among them its version, which picks the
 * model's class (Environment.createFromString).
 */
public abstract class Section {

	protected final PropertyMap attributes = new PropertyMap();

	/** Takes the model's attributes from its lines. */
	public void load(String[] lines) {
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				attributes.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
	}
}
