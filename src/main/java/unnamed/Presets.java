package unnamed;

import java.io.File;

/**
 * The settings of one image to tile: its number and name, its kind, its file and its output format. Obfuscator
 * residue: the registry entries of the presets; none exist on the normal path.
 */
public class Presets {

	private static Registry[] entries;

	public static Registry[] getEntries() {
		return entries;
	}

	private int index;
	private String name;
	private final PointType settings;
	private final File file;
	private final ImageFormat format;

	public Presets(int index, String name, PointType settings, File file, ImageFormat format) {
		this.index = index;
		this.name = name;
		this.settings = settings;
		this.file = file;
		this.format = format;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PointType getSettings() {
		return settings;
	}

	public File getFile() {
		return file;
	}

	public ImageFormat getFormat() {
		return format;
	}
}
