package unnamed;

/** A chain of filters: each link a criterion, joined to the next by AND or OR, evaluated left to right. */
public class CriteriaGroup {
	private final FilterCriteria criteria;
	private CriteriaGroup next;
	private LogicalOperator operator;

	public CriteriaGroup(FilterCriteria criteria) {
		this.criteria = criteria;
	}

	/** Joins {@code group} after this link by {@code operator}. */
	public void add(CriteriaGroup group, LogicalOperator operator) {
		this.next = group;
		this.operator = operator;
	}

	/** Whether the record passes the chain from this link on. */
	public boolean matches(PropertyMap record) {
		boolean result = criteria.matches(record);
		for (CriteriaGroup link = this; link.next != null; link = link.next) {
			boolean other = link.next.criteria.matches(record);
			result = link.operator == LogicalOperator.L_AND ? result && other : result || other;
		}
		return result;
	}
}
