package unnamed;

import java.nio.ByteBuffer;

import org.w3c.dom.Element;

/**
 * One field of a container file's XML, as its element declares it: a float (single or double precision), an
 * integer in [minimum, maximum] or a scaled integer (value = integer * scale + offset). It gives the element's
 * constant value and decodes the field's bytestream: floats as they are, integers bit-packed, least significant bit
 * first, in as many bits as the range needs.
 */
public class FieldDecoder {
    /** The maximum and minimum of an integer field. */
    public long offset;
    public long transform;
    public double scale = 1;

    private final Element element;
    private final String type;
    private final boolean single;
    private double valueOffset;

    public FieldDecoder(Element element) {
        this.element = element;
        type = element == null ? "" : element.getAttribute("type");
        single = element != null && "single".equals(element.getAttribute("precision"));
        if (isInteger()) {
            offset = Config2.parseLongValue(element.getAttribute("maximum"), "maximum", false);
            transform = Config2.parseLongValue(element.getAttribute("minimum"), "minimum", false);
            if (type.equals("ScaledInteger")) {
                scale = Config2.parseDoubleValue(element.getAttribute("scale"), "scale", false);
                valueOffset = Config2.parseDoubleValue(element.getAttribute("offset"), "offset", false);
            }
        }
    }

    private boolean isInteger() {
        return type.equals("Integer") || type.equals("ScaledInteger");
    }

    /** The value the element holds as its text. */
    public Number getConstant() {
        String text = element.getTextContent().trim();
        if (type.equals("Integer")) {
            return Config2.parseLongValue(text, element.getNodeName(), true);
        }
        double value = Config2.parseDoubleValue(text, element.getNodeName(), true);
        return type.equals("ScaledInteger") ? value * scale + valueOffset : value;
    }

    /** The number of bits an integer of this field takes. */
    int bits() {
        return Config2.bitLength(transform, offset);
    }

    Number decode(long raw) {
        long value = raw + transform;
        return type.equals("ScaledInteger") ? value * scale + valueOffset : (Number) value;
    }

    /**
     * The values in {@code data}, the field's buffer of the next data packet; the bits that {@code previous} left
     * over come first.
     */
    public Chunk read(ByteBuffer data, Chunk previous) {
        if (!isInteger()) {
            return new Chunk(this, data, single ? 4 : 8);
        }
        return new Chunk(this, data, previous);
    }
}
