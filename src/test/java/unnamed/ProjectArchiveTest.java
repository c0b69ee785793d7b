package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A project archive's data set header, as ProjectSaver writes it and ProjectLoader reads it back. */
class ProjectArchiveTest {

    @Test
    void aLoadedDataSetKeepsItsNameAndValues() throws Exception {
        DataSet floor = new DataSet("floor 2");
        floor.getValues().put("level", 2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Encoder encoder = new Encoder();
        encoder.setOutput(new DataOutputStream(bytes));
        encoder.writeString("header");
        encoder.writePlaceholder("geometry");
        floor.write(encoder);

        PropertyMap header;
        try (DataReader in = new DataReader(new ByteArrayInputStream(bytes.toByteArray()))) {
            header = DataSet.readChapter(in, "header", "geometry");
        }
        DataSet root = new DataSet("root");
        EntryHandle handle = EntryHandle.create(null, header, null, null, null, null, root.getHandle(), false, false);

        assertEquals("floor 2", handle.getDataSet().getName());
        assertEquals(Map.of("level", 2), handle.getDataSet().getValues());
        assertEquals(root, handle.getDataSet().getParent());
    }
}
