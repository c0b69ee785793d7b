package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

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

    /** The document of {@code file}; an unreadable or malformed file throws IllegalArgumentException. */
    public static Document parse(File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException(file.toString(), e);
        }
    }

    /** The text of the first child element {@code tag} of {@code element}; null where there is none. */
    public static String getText(Element element, String tag) {
        NodeList found = element.getElementsByTagName(tag);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }
}
