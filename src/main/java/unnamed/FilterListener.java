package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Filters the import dialog's file list anew as the filter text is typed. */
public class FilterListener implements DocumentListener {

    private final ImportDialog dialog;

    public FilterListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.refreshFilters();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.refreshFilters();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.refreshFilters();
    }
}
