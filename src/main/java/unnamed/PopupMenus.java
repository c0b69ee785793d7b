package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

/** Shows popup menus. */
public final class PopupMenus {

    private PopupMenus() {
    }

    /** Shows {@code menu} at (x, y) of {@code component}; nothing where there is no menu. */
    public static void show(JPopupMenu menu, Component component, int x, int y) {
        if (menu != null) {
            menu.show(component, x, y);
        }
    }
}
