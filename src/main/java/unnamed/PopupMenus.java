package unnamed;

import java.awt.Component;

/** Shows the program's popup menus, one at a time. */
public final class PopupMenus {

    static final MenuOwner owner = new MenuOwner();

    private PopupMenus() {
    }

    /** Hides the menu showing and shows {@code menu} at {@code x, y} of {@code component}. */
    public static void show(ContextMenu menu, Component component, int x, int y) {
        if (owner.activeMenu != null) {
            owner.activeMenu.setVisible(false);
        }
        owner.activeMenu = menu;
        menu.show(component, x, y);
    }
}
