/*
 * Writes a small workbook with Apache POI in which the last data row has one cell fewer than the
 * header row. It then loads the file through SwitchCache and checks the result. The rows must come
 * back without the header and padded with an empty string to the header's width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading a spreadsheet's rows to import them. */
class SpreadsheetImportTest {

    @TempDir
    Path folder;

    @Test
    void aRowWithAnEmptyLastCellIsReadToTheHeadersWidth() throws Exception {
        Path file = folder.resolve("items.xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            // The third row has only two cells, so its COMMENT cell is never created; that absent
            // trailing cell is the case under test.
            String[][] cells = { { "NAME", "X", "COMMENT" }, { "a", "1", "hot" }, { "b", "2" } };
            for (int r = 0; r < cells.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < cells[r].length; c++) {
                    row.createCell(c).setCellValue(cells[r][c]);
                }
            }
            workbook.write(out);
        }

        // rows[0] is the first data row, so the test expects getRows to leave out the header row.
        String[][] rows = SwitchCache.load(file).getRows();

        assertArrayEquals(new String[] { "a", "1", "hot" }, rows[0]);
        assertArrayEquals(new String[] { "b", "2", "" }, rows[1]);
    }
}
