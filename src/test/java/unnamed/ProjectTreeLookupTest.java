/*
 * Builds a project tree over a temporary folder holding scans/hall.txt, then checks that lookup
 * finds the file by its relative path and gives the tree root's result for a path that doesn't
 * exist.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTreeLookupTest {

    @TempDir
    Path dir;

    @Test
    void lookupFindsThePathElseGivesTheRootsItem() throws Exception {
        Files.createDirectories(dir.resolve("scans"));
        Files.writeString(dir.resolve("scans").resolve("hall.txt"), "x");
        ProjectTree tree = new ProjectTree(dir);

        assertEquals("hall.txt", tree.lookup(Path.of("scans", "hall.txt").toString()).getName());
        assertSame(tree.getTreeRoot().getResult(), tree.lookup("no/such/file"));
    }
}
