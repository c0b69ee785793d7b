package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** The columns {@code start} to {@code start + length} of an item's image, loaded as their own image. */
public class ImageSection {
    public static final int DEFAULT = 0;

    private final ImageLoader2 source;
    private final RenderContext context;
    private final BufferedImage image;
    private final double start;
    private final double length;
    private final int mode;
    private BufferedImage section;

    public ImageSection(ImageLoader2 source, RenderContext context, BufferedImage image, double start, double length,
            int mode) {
        this.source = source;
        this.context = context;
        this.image = image;
        this.start = start;
        this.length = length;
        this.mode = mode;
    }

    /** Cuts the section out of the image. */
    public void load() {
        int x = (int) Math.max(0, Math.min(start, image.getWidth() - 1));
        int w = (int) Math.max(1, Math.min(length, image.getWidth() - x));
        BufferedImage cut = new BufferedImage(w, image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cut.createGraphics();
        g.drawImage(image, -x, 0, null);
        g.dispose();
        section = cut;
    }

    /** Cuts the section out of the image, reduced until it takes at most {@code budget} bytes. */
    public void loadWithBudget(long budget) {
        load();
        long bytes = getByteSize();
        if (bytes > budget && budget > 0) {
            double scale = Math.sqrt((double) budget / bytes);
            int w = Math.max(1, (int) (section.getWidth() * scale));
            int h = Math.max(1, (int) (section.getHeight() * scale));
            BufferedImage reduced = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = reduced.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(section, 0, 0, w, h, null);
            g.dispose();
            section = reduced;
        }
    }

    /** Bytes of the loaded section, 0 before it is loaded. */
    public long getByteSize() {
        return section == null ? 0 : (long) section.getWidth() * section.getHeight() * 4;
    }
}
