package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Helpers for XML documents. */
public final class DomLoader {
    private DomLoader() {
    }

    /** The elements of {@code nodes}. */
    public static List<Element> toList(NodeList nodes) {
        List<Element> list = new ArrayList<>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                list.add((Element) node);
            }
        }
        return list;
    }

    /** Adds a child element {@code tag} holding {@code text} to {@code parent}; returns it. */
    public static Element appendChild(Element parent, String tag, String text) {
        Element child = parent.getOwnerDocument().createElement(tag);
        child.setTextContent(text);
        parent.appendChild(child);
        return child;
    }
}
