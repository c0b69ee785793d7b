package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Selects the licence key field's text when it gains the focus, so that a typed or pasted key replaces it. */
class FieldFocusListener extends FocusAdapter {

    final Frame2 owner;

    FieldFocusListener(Frame2 owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        owner.keyField.selectAll();
    }
}
