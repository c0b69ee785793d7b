/*
 * Paints a 2048 by 1024 panorama red on the left half and blue on the right. It cuts the
 * 1024-pixel square tile at x 1024 with ImageLoader.crop and copy, then saves it as JPG. Reading
 * the file back checks the tile's size and colour.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Tile panorama...: each tile is cut from the panorama and written as ImageTiler.saveTile does. */
class TilePanoramaTest {

    @Test
    void aTileAwayFromTheCornerIsCutAndWritten(@TempDir Path dir) throws Exception {
        BufferedImage panorama = new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = panorama.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 1024, 1024);
        g.setColor(Color.BLUE);
        g.fillRect(1024, 0, 1024, 1024);
        g.dispose();
        // The tile starts at x 1024, the blue half, so its corner pixel must be exactly blue
        // before saving.
        BufferedImage tile = ImageLoader.copy(ImageLoader.crop(panorama, 1024, 0, 1024, 1024));
        assertEquals(1024, tile.getWidth());
        assertEquals(1024, tile.getHeight());
        assertEquals(Color.BLUE.getRGB(), tile.getRGB(0, 0));
        File file = dir.resolve("tile.jpg").toFile();
        assertTrue(ImageLoader.save(tile, file, ImageFormat.JPG));
        BufferedImage written = ImageIO.read(file);
        assertEquals(1024, written.getWidth());
        // JPEG encoding is lossy, so the read-back pixel is only required to be mostly blue, not
        // equal.
        assertTrue(new Color(written.getRGB(512, 512)).getBlue() > 200);
    }
}
