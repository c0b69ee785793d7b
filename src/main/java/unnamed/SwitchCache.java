package unnamed;

import java.util.List;

/** A table of text cells, one row per entry, as read from a spreadsheet. */
public class SwitchCache {
    private final List<List<String>> rows;

    public SwitchCache(List<List<String>> rows) {
        this.rows = rows;
    }

    /** The cell's text; empty past the end of its row. */
    public String getCell(int row, int col) {
        List<String> cells = rows.get(row);
        return col < cells.size() ? cells.get(col) : "";
    }
}
