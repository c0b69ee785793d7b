/*
 * Shows one described item in a coverage report window and checks that column 4 is headed
 * Description and row 0 holds the item's text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReportDescriptionTest {

    @Test
    void theDescriptionColumnShowsTheItemsDescription() {
        CollectionItem pipe = new CollectionItem("pipe", "steel, 40 mm") {
        };
        // Coverage is set above zero, since an item without coverage is left out of the table.
        pipe.coverage = 0.5;
        WindowHandler window = new WindowHandler(new CoverageReport(() -> List.of(pipe)));
        try {
            assertEquals("Description", window.table.getColumnName(4));
            assertEquals("steel, 40 mm", window.table.getValueAt(0, 4));
        } finally {
            window.dispose();
        }
    }
}
