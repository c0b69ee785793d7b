package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

/** Counts of values in bins of equal size from an origin. */
public class Histogram {
    private final int[] bins;
    private final double binSize;
    private final double origin;

    public Histogram(int count, double binSize, double origin) {
        this.bins = new int[Math.max(count, 0)];
        this.binSize = binSize;
        this.origin = origin;
    }

    /** Counts {@code value} in its bin; values outside the bins are left out. */
    public void add(double value) {
        int bin = (int) Math.floor((value - origin) / binSize);
        if (bin >= 0 && bin < bins.length) {
            bins[bin]++;
        }
    }

    public int size() {
        return bins.length;
    }

    public int get(int bin) {
        return bins[bin];
    }

    public int getMax() {
        int max = 0;
        for (int count : bins) {
            max = Math.max(max, count);
        }
        return max;
    }

    /** Writes the histogram as a bar image of {@code width} by {@code height} pixels, the marked bins in red. */
    public void write(int width, int height, String file, List<Integer> marks) {
        int w = Math.max(width, 1);
        int h = Math.max(height, 1);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < Math.min(bins.length, w); i++) {
            g.setColor(marks.contains(i) ? Color.RED : Color.WHITE);
            g.drawLine(i, h - 1, i, h - 1 - Math.min(bins[i], h));
        }
        g.dispose();
        ImageLoader.writeImage(image, Path.of(file + ImageFormat.PNG.extension()), ImageFormat.PNG);
    }
}
