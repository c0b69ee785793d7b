package unnamed;

import java.awt.Component;

/** Shows popup menus. */
public final class PopupMenus {

    /** The owner of the program's popup menus: the one showing is its active menu. */
    static final MenuOwner OWNER = new MenuOwner();

    private PopupMenus() {
    }

    /**
     * Shows {@code menu} at (x, y) of {@code component} as the active menu, the one showing before it hidden; nothing
     * where there is no menu.
     */
    public static void show(ContextMenu menu, Component component, int x, int y) {
        if (menu != null) {
            if (OWNER.activeMenu != null && OWNER.activeMenu != menu) {
                OWNER.activeMenu.setVisible(false);
            }
            OWNER.activeMenu = menu;
            menu.show(component, x, y);
        }
    }
}
