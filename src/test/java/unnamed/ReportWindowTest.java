package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportWindowTest {

    private static CollectionItem item(String name, double coverage) {
        CollectionItem item = new CollectionItem(name.hashCode(), name) {
        };
        item.coverage = coverage;
        return item;
    }

    @Test
    void togglesAndActivationRebuildTheTable() {
        List<CollectionItem> items = new ArrayList<>(List.of(item("covered", 0.5), item("empty", 0)));
        WindowHandler window = new WindowHandler(new CoverageReport(() -> items));
        try {
            assertEquals(1, window.table.getRowCount());
            assertEquals("50.0", window.table.getValueAt(0, 1));
            assertEquals(5, window.table.getColumnCount());

            new ToggleFlagAction(window, "all").actionPerformed(null);
            assertEquals(2, window.table.getRowCount());
            new ToggleOptionAction(window, "descriptions").actionPerformed(null);
            assertEquals(4, window.table.getColumnCount());

            items.add(item("new", 0.25));
            assertEquals(2, window.table.getRowCount());
            new WindowActivateListener(window).windowActivated(null);
            assertEquals(3, window.table.getRowCount());
        } finally {
            window.dispose();
        }
    }
}
