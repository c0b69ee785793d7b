package unnamed;

import java.util.Locale;

/** One filter: a property, how its value is read, the searched text and how the two are compared. */
public class FilterCriteria {
	private final String property;
	private final FieldType type;
	private final String value;
	private final FilterOperator operator;

	public FilterCriteria(String property, FieldType type, String value, FilterOperator operator) {
		this.property = property;
		this.type = type == null ? FieldType.STRING : type;
		this.value = value;
		this.operator = operator == null ? FilterOperator.CONTAINS : operator;
	}

	/** The operator named by {@code text}, any case; unknown names throw IllegalArgumentException. */
	public static FilterOperator parseOperator(String text) {
		return FilterOperator.valueOf(text.trim().toUpperCase(Locale.ROOT));
	}

	/** The type named by {@code text}, any case; unknown names throw IllegalArgumentException. */
	public static FieldType parseType(String text) {
		return FieldType.valueOf(text.trim().toUpperCase(Locale.ROOT));
	}

	/** Whether the record's value of the property passes the filter; a record without it does not. */
	public boolean matches(PropertyMap record) {
		Object found = record.get(property);
		if (found == null) {
			return false;
		}
		if (type == FieldType.INT) {
			try {
				int compared = Long.compare(Long.parseLong(found.toString().trim()), Long.parseLong(value.trim()));
				return operator == FilterOperator.LESS ? compared < 0
						: operator == FilterOperator.GREATER ? compared > 0 : compared == 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		String text = found.toString().toLowerCase(Locale.ROOT);
		String searched = value.toLowerCase(Locale.ROOT);
		switch (operator) {
		case EQUALS:
			return text.equals(searched);
		case STARTS_WITH:
			return text.startsWith(searched);
		case ENDS_WITH:
			return text.endsWith(searched);
		case LESS:
			return text.compareTo(searched) < 0;
		case GREATER:
			return text.compareTo(searched) > 0;
		default:
			return text.contains(searched);
		}
	}
}
