package unnamed;

import java.awt.Color;
import java.nio.file.Path;
import java.util.Properties;

/** The entries a profile tracks, each path with the parent it was added under, kept in the profile's settings. */
public class ProfileStore {

	private final Properties settings;

	/** A store of its own, kept in no file. */
	public ProfileStore() {
		this(new Properties());
	}

	public ProfileStore(Properties settings) {
		this.settings = settings;
	}

	/** Records {@code path} under {@code parent} (none when null). */
	public void saveEntry(Path path, String parent) {
		settings.setProperty(String.valueOf(path), parent == null ? "" : parent);
	}

	private int getInt(String key, int fallback) {
		return Integer.parseInt(settings.getProperty(key, String.valueOf(fallback)));
	}

	private void setInt(String key, int value) {
		settings.setProperty(key, String.valueOf(value));
	}

	/** The view's cache preset as last set. */
	public CacheProfile getCacheProfile() {
		return new DefaultCacheProfile(getInt("view.size", CacheSize.MEDIUM.getSize()),
				getInt("view.boost", CacheSize.MEDIUM.getBoost()),
				Boolean.parseBoolean(settings.getProperty("view.enabled", "true")));
	}

	/** The view's passes, depth and limit as last set. */
	public ProfileSettings getProfileSettings() {
		return new Profile2(getInt("view.passes", 1), getInt("view.depth", 5), getInt("view.limit", 10));
	}

	public void setCacheProfile(CacheProfile profile) {
		setSize(profile.getSize());
		setBoost(profile.getBoost());
		setEnabled(profile.isEnabled());
	}

	public void setProfileSettings(ProfileSettings profile) {
		setPasses(profile.getPasses());
		setDepth(profile.getDepth());
		setLimit(profile.getLimit());
	}

	public void setSize(int size) {
		setInt("view.size", size);
	}

	public void setBoost(int boost) {
		setInt("view.boost", boost);
	}

	public void setEnabled(boolean enabled) {
		settings.setProperty("view.enabled", String.valueOf(enabled));
	}

	public void setPasses(int passes) {
		setInt("view.passes", passes);
	}

	public void setDepth(int depth) {
		setInt("view.depth", depth);
	}

	public void setLimit(int limit) {
		setInt("view.limit", limit);
	}

	public Color getPrimaryColor() {
		return new Color(getInt("view.primaryColor", SettingsPanel3.PRIMARY_COLOR.getRGB()), true);
	}

	public Color getSecondaryColor() {
		return new Color(getInt("view.secondaryColor", SettingsPanel3.SECONDARY_COLOR.getRGB()), true);
	}

	public void setColors(Color primary, Color secondary) {
		setInt("view.primaryColor", primary.getRGB());
		setInt("view.secondaryColor", secondary.getRGB());
	}
}
