package unnamed;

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
    public ContextMenu build(boolean emptyToo) {
        ContextMenu menu = new ContextMenu(PopupMenus.OWNER);
        for (Match match : request.collectItems()) {
            if (match instanceof MenuSeparator) {
                menu.addSeparator();
            } else {
                menu.add(match.toMenuItem());
            }
        }
        return menu.getComponentCount() == 0 && !emptyToo ? null : menu;
    }

    /** A node's first items: show or hide it. */
    public static void addPrimaryItems(java.util.List<Match> items, ImportOptions node) {
        items.add(new ActionItem(new Messages(node.isShown() ? "Hide" : "Show"), node.isShown(), null,
                () -> node.setShown(!node.isShown(), true)));
    }

    /** A node's second items: bring it into view, rename it. */
    public static void addSecondaryItems(java.util.List<Match> items, ImportOptions node) {
        items.add(new ActionItem(new Messages("Focus"), false, null, node::focus));
        items.add(new ActionItem(new Messages("Rename..."), false, null, () -> {
            TextInputDialog prompt = new TextInputDialog(MainFrame2.getInstance(), null, node.getName(), "Rename",
                    "Name:");
            prompt.setVisible(true);
            if (prompt.isConfirmed()) {
                node.setName(prompt.getText());
                Workspace.getInstance().refresh();
            }
        }));
    }

    /** A set's third items: where it is drawn, each a toggle for the set and its items. */
    public static void addTertiaryItems(java.util.List<Match> items, DataSet set) {
        items.add(new ActionItem(new Messages("Drawn"), set.isDrawn(), null, () -> set.setDrawn(!set.isDrawn(), true)));
        items.add(new ActionItem(new Messages("Drawn in 3D"), set.isDrawn3d(), null,
                () -> set.setDrawn3d(!set.isDrawn3d(), true)));
        items.add(new ActionItem(new Messages("Drawn in map"), set.isDrawnInMap(), null,
                () -> set.setDrawnInMap(!set.isDrawnInMap(), true)));
    }

    /** A set's fourth items: its colour, chosen by the user; its pair, where it has pairs. */
    public static void addQuaternaryItems(java.util.List<Match> items, DataSet set) {
        if (!set.getPairs().isEmpty()) {
            items.add(new ActionItem(new Messages("Pair..."), false, null,
                    () -> new PairSelectionDialog(set, MainFrame2.getInstance()).setVisible(true)));
        }
        items.add(new ActionItem(new Messages("Colour..."), false, null, () -> {
            java.awt.Color color = javax.swing.JColorChooser.showDialog(null, set.getName(), set.getColor());
            if (color != null) {
                set.visit(each -> each.setColor(color));
                set.refresh();
            }
        }));
    }
}
