/*
 * Exports the first table found inside a view to a comma-separated file the user picks in a save
 * dialog. On an action event, actionPerformed searches the view's components depth first for a
 * JTable and opens the chooser in the session project's import folder. It then adds the extension
 * when the chosen name lacks it and writes the lines that toLines builds, in UTF-8. A failed write
 * is logged and shown in an error dialog titled with the view's title.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/** Exports the table a view shows to a file of comma-separated values that the user chooses. */
public class ButtonAction implements ActionListener {
    private final BaseViewer view;
    private final Session session;
    private final String extension;
    private final JButton button;

    /** The export of {@code view}'s table, into the session's import folder first, as a {@code extension} file. */
    public ButtonAction(BaseViewer view, Session session, String extension, JButton button) {
        this.view = view;
        this.session = session;
        this.extension = extension;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JTable table = findTable(view);
        // A view with no table inside it does nothing, and no dialog is shown.
        if (table == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser(session.getProject().getImportPath().toFile());
        // Cancelling or closing the dialog writes nothing.
        if (chooser.showSaveDialog(button) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        Path file = chooser.getSelectedFile().toPath();
        // An empty extension keeps the name as chosen; otherwise, with extension csv, "report"
        // becomes "report.csv" while "report.csv" stays as it is.
        if (!extension.isEmpty() && !file.toString().endsWith("." + extension)) {
            file = file.resolveSibling(file.getFileName() + "." + extension);
        }
        try {
            // Files.write's default options replace an existing file of that name.
            Files.write(file, toLines(table), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            JOptionPane.showMessageDialog(button, e.getMessage(), view.getTitleText(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The rows the table shows, in its order, after a line of the column names. */
    static List<String> toLines(JTable table) {
        List<String> lines = new ArrayList<>();
        List<String> cells = new ArrayList<>();
        for (int column = 0; column < table.getColumnCount(); column++) {
            cells.add(quote(table.getColumnName(column)));
        }
        lines.add(String.join(",", cells));
        // These are the table's view indices, so sorting, filtering and moved columns appear in
        // the file as on screen.
        for (int row = 0; row < table.getRowCount(); row++) {
            cells.clear();
            for (int column = 0; column < table.getColumnCount(); column++) {
                Object value = table.getValueAt(row, column);
                cells.add(quote(value == null ? "" : value.toString()));
            }
            lines.add(String.join(",", cells));
        }
        return lines;
    }

    private static String quote(String text) {
        // A cell with a comma, quote or line feed is wrapped in quotes with each inner quote
        // doubled, so say "hi" becomes "say ""hi""".
        return text.contains(",") || text.contains("\"") || text.contains("\n")
                ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }

    private static JTable findTable(Component component) {
        // The search goes depth first in child order, so the first table met wins when the view
        // holds several.
        if (component instanceof JTable table) {
            return table;
        }
        if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                JTable table = findTable(child);
                if (table != null) {
                    return table;
                }
            }
        }
        return null;
    }
}
