package unnamed;

/**
 * An entry of an item list: a named point with its flags and comment. Items given with a list are not editable;
 * of those, only the value (the active flag) may change.
 */
public class ItemEntry {
	private int id;
	private String name = "";
	private double x;
	private double y;
	private double z;
	private boolean active = true;
	private boolean published;
	private boolean inDataSystem;
	private String comment = "";
	private ItemKind kind = ItemKind.USER_DEFINED;
	private boolean editable = true;

	public ItemEntry() {
	}

	public ItemEntry(int id, String name, double x, double y, double z, ItemKind kind, boolean editable) {
		this.id = id;
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.kind = kind;
		this.editable = editable;
	}

	/** Takes the user's values of {@code other}: name, position, flags and comment. */
	public void copyFrom(ItemEntry other) {
		name = other.name;
		x = other.x;
		y = other.y;
		z = other.z;
		active = other.active;
		published = other.published;
		inDataSystem = other.inDataSystem;
		comment = other.comment;
	}

	/** A copy of this item with the same id, kind and editability. */
	public ItemEntry copy() {
		ItemEntry copy = new ItemEntry(id, name, x, y, z, kind, editable);
		copy.copyFrom(this);
		return copy;
	}

	public boolean isEditable() {
		return editable;
	}

	public Boolean getValue() {
		return active;
	}

	public void setValue(Boolean value) {
		active = value;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ItemKind getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public boolean isPublic() {
		return published;
	}

	public void setPublic(boolean published) {
		this.published = published;
	}

	public boolean isInDataSystem() {
		return inDataSystem;
	}

	public void setInDataSystem(boolean inDataSystem) {
		this.inDataSystem = inDataSystem;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
