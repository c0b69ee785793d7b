/*
 * Forwards each of the three document notifications to the dialog's validateInput, so inserting,
 * removing or changing attributes of the input file's text rechecks the input.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the scan import dialog's input again whenever its input file changes. */
class InputFieldListener implements DocumentListener {

    private final ScanImportDialog owner;

    InputFieldListener(ScanImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.validateInput();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.validateInput();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Swing sends this on attribute changes rather than text edits, which also trigger a
        // recheck.
        owner.validateInput();
    }
}
