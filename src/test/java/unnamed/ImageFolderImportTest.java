/*
 * Writes two images and a text file into a folder and collects the folder twice into the same
 * output folder. It adds the first run's first source to an Album, then expects the second run to
 * hold only the two images, with distinct uids, and its first one to be known to the album.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Collecting an image folder for import: the same folder gives the same items, so a second import is seen. */
class ImageFolderImportTest {

    @TempDir
    Path folder;

    @Test
    void theSameImagesCollectedTwiceAreKnownToTheAlbum() throws Exception {
        Path images = Files.createDirectories(folder.resolve("images"));
        Files.write(images.resolve("a.png"), new byte[] { 1 });
        Files.write(images.resolve("b.jpg"), new byte[] { 2 });
        Files.write(images.resolve("notes.txt"), new byte[] { 3 });

        // Both runs get the same folder, flag and output path; the album check passes only if the
        // two runs give equal uids in the same order.
        List<FileEntry3> first = FileCollector.collect(images, false, folder.resolve("out"));
        List<FileEntry3> second = FileCollector.collect(images, false, folder.resolve("out"));
        Album album = new Album("site");
        album.add(first.get(0).source);

        // notes.txt is not collected, so only the png and jpg remain.
        assertEquals(2, second.size());
        assertNotEquals(second.get(0).source.getUid(), second.get(1).source.getUid());
        assertTrue(album.contains(second.get(0).source.getUid()));
    }
}
