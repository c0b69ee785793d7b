package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * Makes the program's tool buttons: icons from the class path or a file, tooltip, key binding and action. An
 * instance is a tool item as toolbars and menus offer it: its label, tooltip, command, icon at a size, state, the
 * kind of button that shows it and its action.
 */
public final class ButtonFactory {

    private Object label;
    private Messages tooltip;
    private final String command;
    private final String icon;
    private int size;
    ItemState state;
    private final boolean rollover;
    private final Class<? extends AbstractButton> kind;
    private Action action;
    private Messages help = Messages.EMPTY;

    public ButtonFactory(Messages label, Messages tooltip, String icon, int size, ItemState state, boolean rollover,
            Class<? extends AbstractButton> kind) {
        this(label, tooltip, null, icon, size, state, rollover, kind, null, null, null);
    }

    /** An item whose button fires {@code action}; the two unnamed slots take nothing here. */
    public ButtonFactory(Object label, Messages tooltip, String command, String icon, int size, ItemState state,
            boolean rollover, Class<? extends AbstractButton> kind, Object unused1, Object unused2, Action action) {
        this.label = label;
        this.tooltip = tooltip;
        this.command = command;
        this.icon = icon;
        this.size = size;
        this.state = state;
        this.rollover = rollover;
        this.kind = kind;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    /** The icon size, in pixels. */
    public ButtonFactory setCode(Integer size) {
        this.size = size;
        return this;
    }

    public ButtonFactory setText(String text) {
        this.label = text;
        return this;
    }

    public ButtonFactory setTooltip(Messages tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /** The longer help text of the item. */
    public ButtonFactory setHelp(Messages help) {
        this.help = help;
        return this;
    }

    public Messages getHelp() {
        return help;
    }

    /** What the item's button does. */
    public ButtonFactory setAction(java.awt.event.ActionListener listener) {
        this.action = listener instanceof Action ? (Action) listener : new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                listener.actionPerformed(e);
            }
        };
        return this;
    }

    /** The button that shows this item, of the item's kind. */
    public Component createComponent() {
        AbstractButton button;
        try {
            button = kind.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (action != null) {
            button.setAction(action);
        }
        button.setText(label == null ? null : label.toString());
        button.setIcon(loadIcon(icon, size));
        button.setActionCommand(command);
        button.setToolTipText(tooltip == null ? null : tooltip.toString());
        button.setRolloverEnabled(rollover);
        button.setEnabled(state == ItemState.ENABLED);
        button.setVisible(state != ItemState.HIDDEN);
        return button;
    }

    /** A menu entry that shows this item's label and tooltip and fires {@code menuAction}. */
    public Match createMenuItem(Action menuAction) {
        return new Match(label == null ? null : label.toString(), tooltip == null ? null : tooltip.toString(),
                new ActionRunnable(menuAction));
    }

    /** An enabled action that runs {@code body}. */
    public static Action createAction(VoidAction body) {
        return new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                body.actionPerformed(e);
            }
        };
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

    /** A radio button made as {@link #createButton(Messages, String, String, String, String, String, String, Action, Messages, int)} makes a button. */
    public static JRadioButton createRadio(Messages style, String icon, String selectedIcon, String rolloverIcon,
            String disabledIcon, String keyBinding, String command, Action action, Messages tooltip, int size) {
        JRadioButton button = setUp(new JRadioButton(action), iconList(icon, selectedIcon, rolloverIcon, disabledIcon),
                null, command, tooltip, size);
        bindKey(button, keyBinding, action);
        return button;
    }

    /** A radio button showing {@code text} beside the icon {@code icon}, with its selected and rollover icons. */
    public static JRadioButton createImageRadio(Messages style, String text, String icon, String selectedIcon,
            String rolloverIcon, Messages tooltip, int size) {
        JRadioButton button = new JRadioButton(text, loadIcon(icon, size));
        button.setSelectedIcon(loadIcon(selectedIcon, size));
        button.setRolloverIcon(loadIcon(rolloverIcon, size));
        button.setToolTipText(tooltip == null ? null : tooltip.toString());
        return button;
    }

    /** The label of a button from its parts, the empty ones left out. */
    public static String buttonText(String first, String second, String third) {
        StringJoiner text = new StringJoiner(" ");
        for (String part : new String[] { first, second, third }) {
            if (part != null && !part.isEmpty()) {
                text.add(part);
            }
        }
        return text.toString();
    }

    /**
     * A toggle for {@code action} showing {@code icons} (plain, selected, rollover, disabled) at {@code size} pixels,
     * with {@code command}, the tooltip's text and {@code keyBinding} (a KeyStroke text) as its mnemonic.
     */
    public static JRadioButton toggleButton(Messages label, List<String> icons, String command, String keyBinding,
            Action action, Messages tooltip, int size) {
        JRadioButton button = action == null ? new JRadioButton() : new JRadioButton(action);
        button.setText(label.toString());
        setUp(button, icons, null, command, tooltip, size);
        KeyStroke key = keyBinding == null ? null : KeyStroke.getKeyStroke(keyBinding);
        if (key != null) {
            button.setMnemonic(key.getKeyCode());
        }
        return button;
    }

    /** A radio button of {@code group}, made as {@link #toggleButton} makes a toggle. */
    public static JRadioButton createRadioButton(Messages label, List<String> icons, ButtonGroup group,
            String command, String keyBinding, Messages tooltip, int size) {
        JRadioButton button = toggleButton(label, icons, command, keyBinding, null, tooltip, size);
        group.add(button);
        return button;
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

    /**
     * The icon at {@code name} on the class path, else in the file {@code name}, scaled to {@code size}; null where
     * there is none.
     */
    static ImageIcon loadIcon(String name, int size) {
        URL url = name == null || name.isEmpty() ? null : ButtonFactory.class.getResource(name);
        ImageIcon found = url != null ? new ImageIcon(url)
                : name != null && new File(name).isFile() ? new ImageIcon(name) : null;
        if (found == null) {
            return null;
        }
        Image image = found.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return new ImageIcon(image);
    }

    public static List<String> listOf(String... names) {
        return iconList(names);
    }
}
