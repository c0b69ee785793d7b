package unnamed;

import javax.swing.JPopupMenu;

/** Builds the popup menu of a request from its provider's items. */
public final class MenuBuilder {

    private final MenuRequest request;

    private MenuBuilder(MenuRequest request) {
        this.request = request;
    }

    public static MenuBuilder of(MenuRequest request) {
        return new MenuBuilder(request);
    }

    /** The menu, or with {@code emptyToo} false, null where there are no items. */
    public JPopupMenu build(boolean emptyToo) {
        JPopupMenu menu = new JPopupMenu();
        for (Match match : request.collectItems()) {
            menu.add(match.toMenuItem());
        }
        return menu.getComponentCount() == 0 && !emptyToo ? null : menu;
    }
}
