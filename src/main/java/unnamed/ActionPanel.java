package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.function.Consumer;

import javax.swing.JPanel;

import geometry.Point32;

/** A view panel around its display, applying its action at a point of the model; a click on the display applies it. */
public class ActionPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final Component display;
    private final Consumer<Point32> action;
    private boolean hovered;

    /** The named parts of a panel. */
    public static final class Resources {
        private final Container container;

        Resources(Container container) {
            this.container = container;
        }

        /** The part named {@code name}, the panel itself where none is. */
        public Component lookup(String name) {
            for (Component part : container.getComponents()) {
                if (name != null && name.equals(part.getName())) {
                    return part;
                }
            }
            return container;
        }
    }

    public ActionPanel(Component display, Consumer<Point32> action) {
        super(new BorderLayout());
        this.display = display;
        this.action = action;
        add(display, BorderLayout.CENTER);
        display.addMouseListener(new ErrorLinkMouseListener(this, this, Workspace.getInstance()));
    }

    public static Resources resourcesOf(ActionPanel panel) {
        return new Resources(panel);
    }

    public Component getDisplay() {
        return display;
    }

    public boolean isHovered() {
        return hovered;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    public boolean canApply() {
        return action != null;
    }

    /** Applies the action at {@code point}; null for the panel's own place. */
    public void apply(Point32 point) {
        action.accept(point);
    }
}
