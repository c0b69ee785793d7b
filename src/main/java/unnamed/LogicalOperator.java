package unnamed;

/** How a group of criteria is joined to the next one. */
public enum LogicalOperator {
	L_AND, L_OR
}
