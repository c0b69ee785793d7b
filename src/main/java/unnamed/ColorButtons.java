package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.colorchooser.ColorSelectionModel;

/** Buttons that show a colour and let the user choose another. */
public final class ColorButtons {

    private ColorButtons() {
    }

    /**
     * A button with {@code text} and {@code icon} (either may be null) painted in the colour of {@code model}; a
     * click opens a colour chooser over {@code parent}, and the colour chosen goes to the model.
     */
    public static JButton create(String text, ColorSelectionModel model, Component parent, Icon icon) {
        JButton button = new JButton(text, icon);
        button.setBackground(model.getSelectedColor());
        model.addChangeListener(e -> button.setBackground(model.getSelectedColor()));
        button.addActionListener(e -> {
            java.awt.Color chosen = JColorChooser.showDialog(parent, text, model.getSelectedColor());
            if (chosen != null) {
                model.setSelectedColor(chosen);
            }
        });
        return button;
    }
}
