package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/** Checks a field of the scan import dialog as the user leaves it: a coordinate must be a number. */
class FieldVerifier extends InputVerifier {

    private final ScanImportDialog owner;

    FieldVerifier(ScanImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(JComponent input) {
        if (input instanceof JFormattedTextField field && !IntParser.isNumber(field.getText())) {
            return false;
        }
        owner.validateInput();
        return true;
    }
}
