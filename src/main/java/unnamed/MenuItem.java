package unnamed;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/** A context menu entry with its help text, that may be shown disabled and with an icon. */
public class MenuItem extends Match {

    private final boolean disabled;
    private Icon icon;

    public MenuItem(Messages label, String help, Runnable action) {
        this(label, false, help, action);
    }

    public MenuItem(Messages label, boolean disabled, String help, Runnable action) {
        super(label.toString(), help, action);
        this.disabled = disabled;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    @Override
    public JMenuItem toMenuItem() {
        JMenuItem item = super.toMenuItem();
        item.setEnabled(!disabled);
        item.setIcon(icon);
        return item;
    }
}
