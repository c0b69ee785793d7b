package unnamed;

import org.w3c.dom.Element;

/** One entry of an item-list file: an item given by the attributes of its element. */
public class XmlEntry {
	private ItemEntry item;

	/** Reads the item from the element's attributes id, name, x, y, z and comment; absent numbers are 0. */
	public void read(Element element) {
		item = new ItemEntry(number(element, "id").intValue(), element.getAttribute("name"), number(element, "x"),
				number(element, "y"), number(element, "z"), ItemKind.PREDEFINED, false);
		item.setComment(element.getAttribute("comment"));
	}

	private static Double number(Element element, String attribute) {
		String text = element.getAttribute(attribute).trim();
		return text.isEmpty() ? 0.0 : Double.valueOf(text);
	}

	/** The item read, or null before {@link #read(Element)}. */
	public ItemEntry getItem() {
		return item;
	}
}
