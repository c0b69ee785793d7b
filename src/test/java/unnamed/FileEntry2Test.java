package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;
import geometry.PointF;
import geometry.RotationVector;
import geometry.Vector33;

class FileEntry2Test {

    private static FileEntry2 entry(String path) {
        return new FileEntry2(path) {
            @Override
            public void draw(Graphics2D graphics, Vector33 vector, PointF point, RotationVector rotation, float x,
                    float y, AffineTransform transform, Point32 point32) {
            }
        };
    }

    @Test
    void entryOfAnExistingFileKnowsItsNameAndItsFolderWithForwardSlashes(@TempDir Path folder) throws IOException {
        Path file = Files.createFile(folder.resolve("scan.png"));
        FileEntry2 entry = entry(file.toString());
        assertEquals("scan.png", entry.getFileName());
        assertEquals(folder.toAbsolutePath().toString().replace('\\', '/'), entry.getParentPath());
        assertNull(entry(folder.resolve("missing.png").toString()).getParentPath());
    }
}
