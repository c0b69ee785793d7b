package unnamed;

/** Builds the popup menu of a request from its provider's entries. */
public final class MenuBuilder {

    private final MenuRequest request;

    private MenuBuilder(MenuRequest request) {
        this.request = request;
    }

    public static MenuBuilder of(MenuRequest request) {
        return new MenuBuilder(request);
    }

    /** The menu, owned by the popup menus' owner, with one item per entry; heavy-weight where asked. */
    public ContextMenu build(boolean heavyWeight) {
        ContextMenu menu = new ContextMenu(PopupMenus.owner);
        menu.setLightWeightPopupEnabled(!heavyWeight);
        for (Match match : request.collectItems()) {
            menu.add(match.createMenuItem());
        }
        return menu;
    }
}
