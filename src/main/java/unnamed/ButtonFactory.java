package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** Makes the program's tool buttons: icons from the class path, tooltip, key binding and action. */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    /**
     * A button for {@code action}, with the icons named {@code icon}, {@code selectedIcon}, {@code rolloverIcon}
     * and {@code disabledIcon} scaled to {@code size} pixels (the action's name where none is found), the
     * tooltip's text, and {@code keyBinding} (a KeyStroke text) bound to the action.
     */
    public static JButton createButton(Messages style, String icon, String selectedIcon, String rolloverIcon,
            String disabledIcon, String keyBinding, String command, Action action, Messages tooltip, int size) {
        JButton button = new JButton(action);
        ImageIcon image = loadIcon(icon, size);
        if (image != null) {
            button.setIcon(image);
            button.setSelectedIcon(loadIcon(selectedIcon, size));
            button.setRolloverIcon(loadIcon(rolloverIcon, size));
            button.setDisabledIcon(loadIcon(disabledIcon, size));
            button.setHideActionText(true);
        }
        if (command != null) {
            button.setActionCommand(command);
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.getText());
        }
        bindKey(button, keyBinding, action);
        return button;
    }

    private static void bindKey(AbstractButton button, String keyBinding, Action action) {
        KeyStroke key = keyBinding == null ? null : KeyStroke.getKeyStroke(keyBinding);
        if (key != null && action != null) {
            button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, action);
            button.getActionMap().put(action, action);
        }
    }

    /** The icon at {@code name} on the class path scaled to {@code size}, or null where there is none. */
    static ImageIcon loadIcon(String name, int size) {
        URL url = name == null || name.isEmpty() ? null : ButtonFactory.class.getResource(name);
        if (url == null) {
            return null;
        }
        Image image = new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return new ImageIcon(image);
    }
}
