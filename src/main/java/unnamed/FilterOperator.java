package unnamed;

/** How a filter compares a property's value with the searched text. */
public enum FilterOperator {
	EQUALS, CONTAINS, STARTS_WITH, ENDS_WITH, LESS, GREATER
}
