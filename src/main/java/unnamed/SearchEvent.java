package unnamed;

import annotations.Nullable;

/** A search started or cleared: its properties, among them the criteria of a search (none when cleared). */
public class SearchEvent {
	private final @Nullable PropertyMap properties;

	public SearchEvent(@Nullable PropertyMap properties) {
		this.properties = properties;
	}

	public @Nullable PropertyMap getProperties() {
		return properties;
	}

	/** The search's criteria, or null when the search is cleared or has none. */
	public @Nullable CriteriaGroup getCriteria() {
		if (properties != null) {
			for (Object value : properties.values()) {
				if (value instanceof CriteriaGroup) {
					return (CriteriaGroup) value;
				}
			}
		}
		return null;
	}
}
