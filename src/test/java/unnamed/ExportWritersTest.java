/*
 * Checks what MapPropertyWriter and the item and geometry helpers produce. The export is a
 * semicolon table with a header, semicolons inside descriptions become commas and null
 * descriptions are written empty. Comment rows are tab-separated with runs of spaces collapsed.
 * Items and paths are found through nested DataSets, and composed transforms act in a fixed order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;
import geometry.Transform;

/** The data tree, table and geometry rules that ConfigStrings' writers rest on (ConfigStrings itself can't load). */
class ExportWritersTest {

    @TempDir
    Path folder;

    /**
     * Each measurement gets a fresh Profile with an identity Transform, two points one unit apart
     * on x, and 0.01; only the name and description vary.
     */
    private static ExactMeasurement measurement(String name, String description) {
        return new ExactMeasurement(name, description, new Profile(new Transform()),
                List.of(new Point3f(0, 0, 0), new Point3f(1, 0, 0)), false, 0.01f);
    }

    @Test
    void writeFileWritesTheItemsAsASemicolonTable() throws Exception {
        DataSet set = new DataSet("scan");
        set.add(measurement("pipe 1", "hot;water"));
        set.add(measurement("pipe 2", null));

        // The second argument is used as the file name, which is why the test reads
        // folder/ExactMeasurement back.
        boolean written = MapPropertyWriter.writeFile(folder, "ExactMeasurement", DataSet.collectItems(set),
                ImportOptions2.DEFAULT);

        assertEquals(true, written);
        // "hot;water" is written as "hot,water" so the field separator stays unambiguous, and the
        // null description leaves an empty field after the semicolon.
        assertEquals("NAME;COMMENT\npipe 1;hot,water\npipe 2;\n",
                Files.readString(folder.resolve("ExactMeasurement")));
    }

    @Test
    void spreadsheetItemsExportTheirOwnDescriptionsAndOneWithoutStopsNothing() throws Exception {
        ItemSelection pump = new ItemSelection();
        pump.setName("P-100", false);
        // The double space survives in the table file, but the comment row below is expected to
        // hold a single space.
        pump.setDescription("main  pump", false, false);
        ItemSelection valve = new ItemSelection();
        valve.setName("V-1", false);
        List<CollectionItem> items = List.of(pump, valve);

        MapPropertyWriter.writeFile(folder, "ItemSelection", items, ImportOptions2.DEFAULT);
        StringWriter comments = new StringWriter();
        try (BufferedWriter writer = new BufferedWriter(comments)) {
            for (CollectionItem item : items) {
                // Each call writes name, tab, description and newline; V-1 has no description, so
                // its row is "V-1\t".
                item.writeCommentRow(writer);
            }
        }

        assertEquals("NAME;COMMENT\nP-100;main  pump\nV-1;\n", Files.readString(folder.resolve("ItemSelection")));
        assertEquals(true, pump.hasComment());
        assertEquals("P-100\tmain pump\nV-1\t\n", comments.toString());
    }

    @Test
    void itemsAndPathsAreFoundThroughNestedSets() {
        DataSet root = new DataSet("site");
        DataSet floor = new DataSet("floor");
        root.add(floor);
        root.add(measurement("a", ""));
        ExactMeasurement b = measurement("b", "");
        floor.add(b);

        // Collecting from root reaches the item in the nested floor set, giving 2; collecting from
        // an item gives a list with just that item.
        assertEquals(2, DataSet.collectItems(root).size());
        assertEquals(List.of(b), DataSet.collectItems(b));
        assertEquals("floor", b.getDataSet().getPath().relativeTo(root.getPath()));
        // Root and floor names are joined, each followed by an underscore.
        assertEquals("site_floor_", root.namePrefix(floor, true));
    }

    @Test
    void composedTransformsApplyRightToLeft() {
        Transform move = new Transform();
        move.setTranslation(new Vector3d(1, 2, 3));
        Transform scale = new Transform();
        scale.setScale(2);

        // Right to left: (1,1,1) is first scaled by 2 to (2,2,2), then moved by (1,2,3) to
        // (3,4,5).
        Point32 p = Coords.transform(new Point32(new Point3f(1, 1, 1)), MatrixOps.compose(new Object[] {move, scale}));

        assertEquals(new Point32(new Point3f(3, 4, 5)), p);
        // Multiplying scale by move keeps a scale of 2, since the translation adds no scaling.
        assertEquals(2.0, MatrixOps.multiply(new Transform[] {scale, move}).getScale(), 1e-9);
    }
}
