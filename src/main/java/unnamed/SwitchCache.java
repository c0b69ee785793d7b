package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** A table of text cells, as a spreadsheet file holds it: a header row, then one row per item. */
public final class SwitchCache {

    /** The cells of a table, one row per entry, as read from a spreadsheet. */
    private final List<List<String>> rows;

    private SwitchCache() {
        this(List.of());
    }

    public SwitchCache(List<List<String>> rows) {
        this.rows = rows;
    }

    /** The cell's text; empty past the end of its row. */
    public String getCell(int row, int col) {
        List<String> cells = rows.get(row);
        return col < cells.size() ? cells.get(col) : "";
    }

    /**
     * Writes the items to {@code path} as semicolon-separated lines: the first item's property titles, then each
     * item's values in that order; properties that are not exported are left out. Errors go to {@code observer}.
     */
    public static boolean write(Path path, List<? extends CollectionItem> items, EntryObserver observer) {
        if (items.isEmpty()) {
            return true;
        }
        Map<ActionType, String> labels = items.get(0).getPropertyLabels();
        MapPropertyWriter.removeSettings(labels);
        try (BufferedWriter writer = Files.newBufferedWriter(path)) {
            MapPropertyWriter.writeMapLines(writer, labels, labels);
            for (CollectionItem item : items) {
                MapPropertyWriter.writeMapLines(writer, labels, item.getPropertyValues());
            }
            return true;
        } catch (IOException e) {
            observer.error(path + ": " + Log.stackTrace(e));
            return false;
        }
    }
}
