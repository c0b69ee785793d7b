package unnamed;

import geometry.Position;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An image stored in a container file: its name, its pose (a rotation quaternion, scalar first, and a position) and
 * the image blob of its representation. A spherical representation is a scan station's panorama.
 */
public class Job {
    public final String name;

    /** The rotation quaternion w, x, y, z. */
    public final float[] matrix = { 1, 0, 0, 0 };
    public final Position position;
    public final ImageFormat format;

    private final Config2 owner;
    private final boolean scan;
    private long blobOffset;
    private int blobLength;

    public Job(Config2 owner, Node node) {
        this.owner = owner;
        Element element = (Element) node;
        name = text(element, "name", "");
        Element rotation = child(element, "rotation");
        if (rotation != null) {
            matrix[0] = (float) number(rotation, "w");
            matrix[1] = (float) number(rotation, "x");
            matrix[2] = (float) number(rotation, "y");
            matrix[3] = (float) number(rotation, "z");
        }
        Element translation = child(element, "translation");
        position = translation == null ? new Position(0, 0, 0)
                : new Position(number(translation, "x"), number(translation, "y"), number(translation, "z"));
        scan = child(element, "sphericalRepresentation") != null;
        Element blob = child(element, "pngImage");
        format = blob != null ? ImageFormat.PNG : ImageFormat.JPG;
        if (blob == null) {
            blob = child(element, "jpegImage");
        }
        if (blob != null) {
            blobOffset = Config2.parseLongValue(blob.getAttribute("fileOffset"), "fileOffset", true);
            blobLength = (int) Config2.parseLongValue(blob.getAttribute("length"), "length", true);
        }
    }

    private static Element child(Element element, String tag) {
        return (Element) element.getElementsByTagName(tag).item(0);
    }

    private static String text(Element element, String tag, String fallback) {
        Element child = child(element, tag);
        return child == null ? fallback : child.getTextContent().trim();
    }

    private static double number(Element element, String tag) {
        return Config2.parseDoubleValue(text(element, tag, "0"), tag, true);
    }

    public boolean isScan() {
        return scan;
    }

    /** Reads the image from its blob section (a 16-byte section header, then the image file's bytes). */
    public BufferedImage createImage() throws IOException {
        if (blobLength <= 0) {
            return null;
        }
        byte[] data = new byte[blobLength];
        try (SeekableInput in = new SeekableInput(new FileInputStream(owner.getFile()), owner.buffer.header)) {
            in.seek(blobOffset);
            in.read(new byte[16]);
            in.read(data);
        }
        return ImageIO.read(new ByteArrayInputStream(data));
    }
}
