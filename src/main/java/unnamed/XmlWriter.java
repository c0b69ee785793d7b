package unnamed;

import java.nio.file.Path;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Writes attributes of XML elements. */
public final class XmlWriter {

    private XmlWriter() {
    }

    public static void setAttribute(Document document, Element element, String name, String value) {
        element.setAttribute(name, value);
    }

    /** Writes a path with '/' as its separator; no attribute for no path. */
    public static void setPathAttribute(Document document, Element element, String name, Path path) {
        if (path != null) {
            element.setAttribute(name, path.toString().replace('\\', '/'));
        }
    }
}
