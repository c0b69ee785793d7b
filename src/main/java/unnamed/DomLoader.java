package unnamed;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Reading of XML files into DOM documents. */
public final class DomLoader {

	private DomLoader() {
	}

	/** The document of {@code file}; an unreadable or malformed file throws IllegalArgumentException. */
	public static Document parse(File file) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException(file.toString(), e);
		}
	}
}
