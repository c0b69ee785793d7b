package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/** A label of a form row, in the font the form gives it. */
public class TextLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public TextLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public void applyFont(Font font) {
        setFont(font);
    }
}
