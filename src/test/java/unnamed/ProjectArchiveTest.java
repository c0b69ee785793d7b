/*
 * Round-trips project archive pieces through byte arrays. A data set written after a header string
 * and a placeholder is read back as a property map, which EntryHandle.create turns into a data set
 * under a root. A scene object given a large id is written and read back with that id, and an item
 * made after the read must get a higher id.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A project archive's data set header and items, as ProjectSaver writes them and ProjectLoader reads them back. */
class ProjectArchiveTest {

    @Test
    void aLoadedDataSetKeepsItsNameAndValues() throws Exception {
        DataSet floor = new DataSet("floor 2");
        floor.getValues().put("level", 2);
        floor.getValues().put("name", "kitchen");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Encoder encoder = new Encoder();
        encoder.setOutput(new DataOutputStream(bytes));
        // The header string and the geometry placeholder go first, matching the two names
        // readChapter is given below, so the data set's bytes follow them.
        encoder.writeString("header");
        encoder.writePlaceholder("geometry");
        floor.write(encoder);

        PropertyMap header;
        try (DataReader in = new DataReader(new ByteArrayInputStream(bytes.toByteArray()))) {
            header = DataSet.readChapter(in, "header", "geometry");
        }
        DataSet root = new DataSet("root");
        // The read map and the root's handle are the only inputs here; the rest are null or false.
        // The resulting data set must carry the written name and values and have root as parent.
        EntryHandle handle = EntryHandle.create(null, header, null, null, null, null, root.getHandle(), false, false);

        assertEquals("floor 2", handle.getDataSet().getName());
        assertEquals(Map.of("level", 2, "name", "kitchen"), handle.getDataSet().getValues());
        assertEquals(root, handle.getDataSet().getParent());
    }

    @Test
    void eachItemHasItsOwnIdAndKeepsItWhenReadBackAndLaterItemsTakeIdsAboveIt() throws Exception {
        SceneObject pump = new SceneObject(SceneObject.MESH, 0, 1, "pump", new PropertyMap(), new float[0], new int[0]);
        SceneObject valve = new SceneObject(SceneObject.MESH, 0, 2, "valve", new PropertyMap(), new float[0], new int[0]);
        assertNotEquals(pump.getId(), valve.getId());
        // The id is set far above those given out so far in this run, so the final check shows
        // that reading it moves later ids past it.
        valve.setId(1_000_000); // as saved in an earlier session
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        valve.write(new DataOutputStream(bytes));

        // The reader works on a Buffer over the written bytes; its other arguments are null or
        // empty here.
        SceneObject read = SceneObjectReader.read(new Buffer(new ByteArrayInputStream(bytes.toByteArray())), null, "",
                "", null);
        ItemSelection made = new ItemSelection();

        assertEquals(1_000_000, read.getId());
        // ItemSelection is made after the read, so its id exceeding 1_000_000 shows the read id
        // pushed up the ids given afterwards.
        assertTrue(made.getId() > read.getId());
    }
}
