package unnamed;

import java.nio.file.Path;
import java.util.Properties;

/** The entries a profile tracks, each path with the parent it was added under, kept in the profile's settings. */
public class ProfileStore {

	private final Properties settings;

	public ProfileStore(Properties settings) {
		this.settings = settings;
	}

	/** Records {@code path} under {@code parent} (none when null). */
	public void saveEntry(Path path, String parent) {
		settings.setProperty(String.valueOf(path), parent == null ? "" : parent);
	}
}
