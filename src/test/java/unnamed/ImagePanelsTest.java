package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The panels that show a picture: scaled to fit, and loaded once per URL. */
class ImagePanelsTest {

    private static BufferedImage filled(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    private static BufferedImage paint(javax.swing.JPanel panel, int width, int height) {
        panel.setSize(width, height);
        BufferedImage screen = filled(width, height, Color.WHITE);
        Graphics2D g = screen.createGraphics();
        panel.paint(g);
        g.dispose();
        return screen;
    }

    @Test
    void scaledPanelFitsTheImageKeepingItsProportions() {
        ScaledImagePanel panel = new ScaledImagePanel(filled(200, 100, Color.RED));
        BufferedImage screen = paint(panel, 100, 100);
        assertEquals(Color.RED.getRGB(), screen.getRGB(99, 49));
        assertEquals(panel.getBackground().getRGB(), screen.getRGB(50, 60));
    }

    @Test
    void cachedPanelShowsTheImageOfItsUrlAndReusesIt(@TempDir Path dir) throws Exception {
        File file = dir.resolve("blue.png").toFile();
        ImageIO.write(filled(20, 10, Color.BLUE), "png", file);
        CachedImagePanel panel = new CachedImagePanel(file.toURI().toURL());
        MediaTracker tracker = new MediaTracker(panel);
        tracker.addImage(CachedImagePanel.loadImage(panel.getSourceUrl()), 0);
        tracker.waitForAll();
        assertEquals(CachedImagePanel.loadImage(file.toURI().toURL()), CachedImagePanel.loadImage(panel.getSourceUrl()));
        BufferedImage screen = paint(panel, 40, 40);
        assertEquals(Color.BLUE.getRGB(), screen.getRGB(19, 9));
        assertEquals(panel.getBackground().getRGB(), screen.getRGB(30, 30));
        panel.setSourceUrl(null);
        assertEquals(panel.getBackground().getRGB(), paint(panel, 40, 40).getRGB(5, 5));
    }
}
