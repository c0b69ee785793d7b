package unnamed;

import java.awt.Image;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/** Makes the program's tool buttons: icons from the class path, label, tooltip, key and action. */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    public static List<String> listOf(String[] names) {
        return Arrays.asList(names);
    }

    /**
     * A button labelled {@code label} for {@code action}, showing the first of {@code icons} found on the class path at
     * {@code size} pixels, with {@code command}, {@code keyBinding} (a KeyStroke text) as its mnemonic and the
     * tooltip's text.
     */
    public static JButton create(Messages label, List<String> icons, String command, String keyBinding,
            Action action, Messages tooltip, int size) {
        JButton button = action == null ? new JButton() : new JButton(action);
        button.setText(label.getText());
        for (String name : icons) {
            URL url = name == null || name.isEmpty() ? null : ButtonFactory.class.getResource(name);
            if (url != null) {
                button.setIcon(new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH)));
                break;
            }
        }
        button.setActionCommand(command);
        KeyStroke key = keyBinding == null ? null : KeyStroke.getKeyStroke(keyBinding);
        if (key != null) {
            button.setMnemonic(key.getKeyCode());
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.getText());
        }
        return button;
    }
}
