package unnamed;

/** The project item selected where the browser was opened from, named by its path in the project. */
public class ItemSelection {
	private final String name;

	public ItemSelection(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
