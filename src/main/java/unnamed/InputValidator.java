package unnamed;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Checks a text field as it is typed in: the text must match {@code pattern} (any text that is not blank where the
 * pattern is empty). An invalid text shows the message as the field's tooltip, on a tinted background.
 */
public class InputValidator implements DocumentListener {

    private static final Color INVALID = new Color(255, 220, 220);

    private final JTextComponent field;
    private final String message;
    private final String pattern;
    private final Color background;
    private final String tooltip;

    public InputValidator(JTextComponent field, String message, String pattern) {
        this.field = field;
        this.message = message;
        this.pattern = pattern;
        this.background = field.getBackground();
        this.tooltip = field.getToolTipText();
        field.getDocument().addDocumentListener(this);
        check();
    }

    public boolean isValid() {
        String text = field.getText();
        return pattern == null || pattern.isEmpty() ? !text.isBlank() : text.matches(pattern);
    }

    private void check() {
        boolean valid = isValid();
        field.setBackground(valid ? background : INVALID);
        field.setToolTipText(valid ? tooltip : message);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        check();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        check();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        check();
    }
}
