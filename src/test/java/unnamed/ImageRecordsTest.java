package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An image imported from a folder into a document's album carries what its record row (RecordStore.toRecord) reads:
 * its stored image, the size of its file, and its type; an item whose file is no image has no stored image.
 */
class ImageRecordsTest {

    @TempDir
    Path folder;

    @Test
    void anImportedImageCarriesTheValuesOfItsRecordRow() throws Exception {
        Path images = Files.createDirectories(folder.resolve("images"));
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", images.resolve("a.png").toFile());
        FileEntry3 entry = FileCollector.collect(images, false, folder.resolve("out")).get(0);
        Album album = new Album("site");

        assertTrue(album.importImage(entry.source, album.getImage(entry.target), false, message -> fail(message)));
        Image image = entry.source.getRecord().getImage();
        assertEquals(new Dimension(3, 2), image.getDimensions());
        assertEquals(PointType.PANO, entry.source.getType());
        assertNull(new ImageLoader2(images).getRecord());
    }
}
