package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** A border around a panel with a label's text as its title, greyed while the label is disabled. */
public class LabelledBorder extends TitledBorder {
    private static final long serialVersionUID = 1L;

    private final JLabel label;

    public LabelledBorder(JLabel label, JComponent owner, Border border) {
        super(border, label.getText(), LEADING, TOP, label.getFont(), label.getForeground());
        this.label = label;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        setTitle(label.getText());
        setTitleColor(label.isEnabled() ? label.getForeground() : javax.swing.UIManager.getColor("Label.disabledForeground"));
        super.paintBorder(c, g, x, y, width, height);
    }
}
