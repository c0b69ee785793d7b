package unnamed;

import java.util.List;

/** The context menu entries every shape has: select it, and where it may be edited, take its stored form back. */
public final class ShapeMenus {

    private ShapeMenus() {
    }

    public static void addItems(Shape shape, boolean editable, List<Match> menu) {
        menu.add(new ActionItem(new Messages("Selected"), shape.isSelected(), null,
                () -> shape.setSelected(!shape.isSelected())));
        if (editable) {
            menu.add(new ActionItem(new Messages("Reset"), false, null, shape::resetToOriginal));
        }
    }
}
