package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/** An item of the project as the browser shows it: name, path in the project, icon, and favourite mark. */
public class Result {
	private final String name;
	private final Path relativePath;
	private final Icon icon;
	private boolean favorite;

	public Result(String name, Path relativePath, Icon icon) {
		this.name = name;
		this.relativePath = relativePath;
		this.icon = icon;
	}

	/** The name, after a star when the item is a favourite. */
	public String getName() {
		return favorite ? "\u2605 " + name : name;
	}

	public Path getRelativePath() {
		return relativePath;
	}

	public Icon getIcon() {
		return icon;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
