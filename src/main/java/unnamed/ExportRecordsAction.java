package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Exports the open project's record tables to an .xlsx workbook that the user names, a sheet per table. */
class ExportRecordsAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final Component parent;

    ExportRecordsAction(Component parent, String name) {
        super(name);
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DatabaseConnector db = Workspace.getInstance().getDatabase();
        if (db == null) {
            return;
        }
        Path file = FileDialogs.chooseFile(getValue(NAME).toString(), parent, "xlsx",
                Workspace.getContext().getDirectory(), JFileChooser.FILES_ONLY, null, true);
        if (file == null) {
            return;
        }
        if (!file.getFileName().toString().endsWith(".xlsx")) {
            file = file.resolveSibling(file.getFileName() + ".xlsx");
        }
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            RecordDbHelper.saveWorkbook(db, db.getUrl(), wb);
            RecordDao.writeWorkbook(db, db.getUrl(), wb);
            RecordStore.importWorkbook(db, db.getUrl(), wb);
            RecordExporter.exportWorkbook(db, db.getUrl(), wb);
            wb.write(out);
            Log.logger.info("Records exported to {}", file);
        } catch (IOException ex) {
            Log.logger.error("Can't export the records to {}: {}", file, Log.describe(ex));
        }
    }
}
