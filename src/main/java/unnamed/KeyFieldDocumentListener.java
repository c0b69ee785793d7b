/*
 * Rechecks the owner's key field after each edit of its document and enables the OK button only
 * while that text is non-blank.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Enables the key dialog's OK button while its key field holds text. */
class KeyFieldDocumentListener implements DocumentListener {

    final Frame2 owner;

    KeyFieldDocumentListener(Frame2 owner) {
        this.owner = owner;
    }

    /**
     * Text of only whitespace, such as "  ", counts as empty and disables the button.
     */
    private void update() {
        owner.okButton.setEnabled(!owner.keyField.getText().isBlank());
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update();
    }
}
