package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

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

    /** Whether {@code path} names a spreadsheet file this class reads: Excel (.xlsx, .xls) or text (.csv, .txt). */
    public static boolean accepts(Path path) {
        String name = path == null || path.getFileName() == null ? "" : path.getFileName().toString().toLowerCase();
        return name.endsWith(".xlsx") || name.endsWith(".xls") || name.endsWith(".csv") || name.endsWith(".txt");
    }

    /**
     * Reads the spreadsheet at {@code path}: the first sheet of an Excel file, or the semicolon-separated lines of a
     * text file. Its first row is the header row.
     */
    public static SwitchCache load(Path path) throws IOException {
        List<List<String>> lines = new ArrayList<>();
        String name = path.getFileName().toString().toLowerCase();
        if (name.endsWith(".xlsx") || name.endsWith(".xls")) {
            DataFormatter formatter = new DataFormatter(Locale.US);
            try (Workbook workbook = WorkbookFactory.create(path.toFile(), null, true)) {
                for (Row row : workbook.getSheetAt(0)) {
                    List<String> cells = new ArrayList<>();
                    int width = Math.max(row.getLastCellNum(), lines.isEmpty() ? 0 : lines.get(0).size());
                    for (int i = 0; i < width; i++) {
                        cells.add(formatter.formatCellValue(row.getCell(i)));
                    }
                    lines.add(cells);
                }
            }
        } else {
            for (String line : Files.readAllLines(path)) {
                lines.add(Arrays.asList(line.split(";", -1)));
            }
        }
        return new SwitchCache(lines);
    }

    /** The texts of the header row. */
    public List<String> getHeaders() {
        return rows.isEmpty() ? List.of() : rows.get(0);
    }

    /** The rows below the header, each its cells' texts. */
    public String[][] getRows() {
        return rows.stream().skip(1).map(cells -> cells.toArray(new String[0])).toArray(String[][]::new);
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
