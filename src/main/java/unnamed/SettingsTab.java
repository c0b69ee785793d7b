package unnamed;

import javax.swing.Icon;

/** The tabs of the options window, in their order. */
public enum SettingsTab {
    GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

    /** The tab at {@code index}, or null where there is none. */
    public static SettingsTab fromIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : null;
    }

    public String getTitle() {
        return Messages2.get(name());
    }

    /** The name of the tab's icon file. */
    public String getIconName() {
        return name().toLowerCase() + ".png";
    }

    public Icon getIcon() {
        return IconLoader.load("icons/", getIconName(), 24);
    }
}
