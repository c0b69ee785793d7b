package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides a licence column of the export-format window as its check-box is set. */
class CheckBoxListener implements ActionListener {

    final ExportWindow window;
    final int column;

    CheckBoxListener(ExportWindow window, int column) {
        this.window = window;
        this.column = column;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.setColumnWidths(column, 70, 100);
    }
}
