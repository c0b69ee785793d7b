package unnamed;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

/** A choice of the machine's font families. */
public class FontComboBox extends JComboBox<String> {
    private static final long serialVersionUID = 1L;

    public FontComboBox() {
        super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }

    /** Selects the family {@code name}, where the machine has it. */
    public void setFontName(String name) {
        setSelectedItem(name);
    }

    public Object getSelectedValue() {
        return getSelectedItem();
    }
}
