package unnamed;

import java.awt.Dimension;

/** An image file of a scan: its format and its size in pixels. */
public class Image {

    private final String format;
    private final Dimension dimensions;

    public Image(String format, Dimension dimensions) {
        this.format = format;
        this.dimensions = dimensions;
    }

    public String getFormat() {
        return format;
    }

    public Dimension getDimensions() {
        return dimensions;
    }
}
