package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The coverage report of the open document (Records > Coverage report): the items of its data sets. */
class ReportWindowTest {

    /** An item as an import session makes it: an assembly in a new data set under the document's root. */
    private static void addItem(DocumentData data) {
        data.createAssembly(FileRole.TagElements.name(), "tag", 0L, ImportFlags.buildFlagMap(FileRole.TagElements));
    }

    @Test
    void togglesAndActivationRebuildTheTable(@TempDir Path folder) throws Exception {
        DocumentData data = new Document3(Account.open(folder, true)).getDocumentData();
        addItem(data);
        WindowHandler window = new WindowHandler(new CoverageReport(() -> DataSet.collectItems(data.getRootDataSet())));
        try {
            assertEquals(0, window.table.getRowCount(), "an item without coverage is left out");
            assertEquals(5, window.table.getColumnCount());

            new ToggleFlagAction(window, "all").actionPerformed(null);
            assertEquals(1, window.table.getRowCount());
            assertEquals("0.0", window.table.getValueAt(0, 1));
            new ToggleOptionAction(window, "descriptions").actionPerformed(null);
            assertEquals(4, window.table.getColumnCount());

            addItem(data);
            assertEquals(1, window.table.getRowCount());
            new WindowActivateListener(window).windowActivated(null);
            assertEquals(2, window.table.getRowCount());
        } finally {
            window.dispose();
        }
    }
}
