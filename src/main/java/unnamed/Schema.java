package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The record layout of a binary section of a container file, read from its XML element: the number of records,
 * where the section lies and one {@link FieldDecoder} per field of the record prototype.
 */
public class Schema {
    /** The number of records. */
    public long count;

    /** The physical offset of the binary section. */
    long offset;

    /** The field names, in the order of the bytestreams. */
    public final List<String> names = new ArrayList<>();
    final List<FieldDecoder> decoders = new ArrayList<>();

    private final Config2 owner;
    private DataFile reader;

    public Schema(Config2 owner, Element element) {
        this.owner = owner;
        count = Config2.parseLongValue(element.getAttribute("recordCount"), "recordCount", false);
        offset = Config2.parseLongValue(element.getAttribute("fileOffset"), "fileOffset", false);
        Element prototype = element;
        NodeList list = element.getElementsByTagName("prototype");
        if (list.getLength() > 0) {
            prototype = (Element) list.item(0);
        }
        for (Node child = prototype.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                names.add(child.getNodeName());
                decoders.add(new FieldDecoder((Element) child));
            }
        }
    }

    public int fieldCount() {
        return names.size();
    }

    public int indexOf(String name) {
        return names.indexOf(name);
    }

    public boolean hasField(String name) {
        return names.contains(name);
    }

    public long getPointCount() {
        return count;
    }

    /** The records in blocks of up to {@code size}, read from the start of the section. */
    public Iterator<Sample> samples(int size) throws IOException {
        reader = new DataFile(owner.getFile(), this, owner.buffer.header);
        return new RecordIterator(reader, new Sample(this, size));
    }

    /** Lets go of the reader that {@link #samples(int)} opened. */
    public void close() {
        reader = null;
    }
}
