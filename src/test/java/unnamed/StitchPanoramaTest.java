/*
 * Checks that a single image's target path, rebuilt from its directory and its metadata name in
 * JPG form, points at the image file itself.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Stitch panorama... on one image: StitchJob's target is the image's own file. */
class StitchPanoramaTest {

    @Test
    void theTargetOfASingleImageIsItsFile(@TempDir Path dir) throws Exception {
        Path image = Files.createFile(dir.resolve("pano.jpg"));
        ImageLoader2 item = new ImageLoader2(image);
        String name = item.getMetadata().getString(MetadataKey.NAME);
        Path target = item.getDirectory().resolve(ImageFormat.JPG.toFileName(name, false));
        // isSameFile compares the files rather than the path strings; the message shows the target
        // on failure.
        assertTrue(Files.isSameFile(image, target), target.toString());
    }
}
