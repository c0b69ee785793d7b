package unnamed;

import org.w3c.dom.Element;

/** Reads the attributes of an XML element as text and numbers. */
public final class XmlAttrs {

    private XmlAttrs() {
    }

    /** The attribute's text; null where the element has no such attribute. */
    public static String getString(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /** The attribute as a whole number; 0 where it is missing or not a number. */
    public static int getInt(Element element, String name) {
        try {
            return Integer.parseInt(element.getAttribute(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The attribute as a number; {@code fallback} where it is missing or not a number. */
    public static double getDouble(Element element, String name, double fallback) {
        try {
            return Double.parseDouble(element.getAttribute(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
