package ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/** Icons, colours and paints of the widgets drawn over the 3D views. */
public final class UiUtils {

    /** The size of a button without an icon. */
    static final int DEFAULT_SIZE = 30;

    private UiUtils() {
    }

    /**
     * The image in {@code file} scaled to {@code size} pixels square, as an icon for a widget of {@code owner};
     * a grey square where the file can't be read.
     */
    public static Icon loadIcon(Path file, int size, Object owner) {
        BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = icon.createGraphics();
        try {
            Image image = ImageIO.read(file.toFile());
            if (image == null) {
                throw new IOException("not an image");
            }
            g.drawImage(image.getScaledInstance(size, size, Image.SCALE_SMOOTH), 0, 0, null);
        } catch (IOException e) {
            Log.logger.debug("No icon " + file + " for " + owner + ": " + e.getMessage());
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, size, size);
        } finally {
            g.dispose();
        }
        return new Icon(icon);
    }

    public static void setColor(Separator separator, Color color) {
        separator.color = color;
    }

    public static void setFillPaint(FeatureType button, Paint paint) {
        button.fill = paint;
    }

    public static void setHoverPaint(FeatureType button, Paint paint) {
        button.hover = paint;
    }

    /** A paint that paints as {@code whenTrue} while {@code condition} holds, else as {@code whenFalse}. */
    public static Paint choosePaint(Paint whenTrue, Paint whenFalse, BooleanSupplier condition) {
        return new Paint() {
            private Paint current() {
                return condition.getAsBoolean() ? whenTrue : whenFalse;
            }

            @Override
            public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                    AffineTransform xform, RenderingHints hints) {
                return current().createContext(cm, deviceBounds, userBounds, xform, hints);
            }

            @Override
            public int getTransparency() {
                return current().getTransparency();
            }
        };
    }
}
