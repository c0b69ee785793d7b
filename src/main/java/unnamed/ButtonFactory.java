package unnamed;

import java.awt.Image;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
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
        JButton button = setUp(new JButton(action), iconList(icon, selectedIcon, rolloverIcon, disabledIcon), null,
                command, tooltip, size);
        bindKey(button, keyBinding, action);
        return button;
    }

    /** The icon names, in the order normal, selected, rollover, disabled. */
    public static List<String> iconList(String... names) {
        return Arrays.asList(names);
    }

    /** A button showing {@code icons} (or {@code text} where none is found), with its command and tooltip. */
    public static JButton createButton(Messages style, List<String> icons, String text, String command,
            Action action, Messages tooltip, int size) {
        JButton button = action != null ? new JButton(action) : new JButton();
        return setUp(button, icons, text, command, tooltip, size);
    }

    /** A toggle button like {@link #createButton(Messages, List, String, String, Action, Messages, int)}. */
    public static JToggleButton createToggleButton(Messages style, List<String> icons, String text, String command,
            Action action, Messages tooltip, int size) {
        JToggleButton button = action != null ? new JToggleButton(action) : new JToggleButton();
        return setUp(button, icons, text, command, tooltip, size);
    }

    private static <B extends AbstractButton> B setUp(B button, List<String> icons, String text, String command,
            Messages tooltip, int size) {
        ImageIcon image = icons.isEmpty() ? null : loadIcon(icons.get(0), size);
        if (image != null) {
            button.setIcon(image);
            button.setSelectedIcon(icons.size() > 1 ? loadIcon(icons.get(1), size) : null);
            button.setRolloverIcon(icons.size() > 2 ? loadIcon(icons.get(2), size) : null);
            button.setDisabledIcon(icons.size() > 3 ? loadIcon(icons.get(3), size) : null);
            button.setHideActionText(true);
        } else if (text != null && !text.isEmpty()) {
            button.setText(text);
        }
        if (command != null) {
            button.setActionCommand(command);
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.getText());
        }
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
