package unnamed;

import geometry.Point32;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A view of images, shown in grey levels or in colour, from an item's pose (its loader), with the areas it draws over
 * them; the one made or focused last is the active one. (Not a Swing component: its {@link #getColorModel()} is the
 * view's colour mode, not AWT's pixel model; its component is {@link #getView()}.)
 */
public class ActionPanel {

    /** How the panel shows its images. */
    public static final class ColorModel {
        private final ColorMode mode;

        ColorModel(ColorMode mode) {
            this.mode = mode;
        }

        public ColorMode getMode() {
            return mode;
        }
    }

    private static final List<ActionPanel> panels = new CopyOnWriteArrayList<>();
    private static volatile ActionPanel active;

    private final ColorModel colorModel;
    /** Which areas the panel draws. */
    public DisplayMode displayMode = DisplayMode.DEFAULT;
    private final JPanel view = new JPanel();
    private ImageLoader2 loader;
    private final Controller controller = new Controller();
    private Consumer<Point32> action;
    private boolean hovered;

    /** The named parts of a panel's component. */
    public static final class Resources {
        private final Container container;

        Resources(Container container) {
            this.container = container;
        }

        /** The part named {@code name}, the component itself where none is. */
        public Component lookup(String name) {
            for (Component part : container.getComponents()) {
                if (name != null && name.equals(part.getName())) {
                    return part;
                }
            }
            return container;
        }
    }

    public ActionPanel(ColorMode mode) {
        this.colorModel = new ColorModel(mode);
        panels.add(this);
        active = this;
        view.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                active = ActionPanel.this;
            }
        });
        view.addMouseListener(new ErrorLinkMouseListener(this, this, Workspace.getInstance()));
    }

    public static Resources resourcesOf(ActionPanel panel) {
        return new Resources(panel.view);
    }

    /** Gives the panel {@code action}, applied at a point of the model by a click on the panel's component. */
    public void setAction(Consumer<Point32> action) {
        this.action = action;
    }

    public boolean canApply() {
        return action != null;
    }

    /** Applies the action at {@code point}; null for the panel's own place. */
    public void apply(Point32 point) {
        action.accept(point != null ? point : controller.getTarget(null));
    }

    public boolean isHovered() {
        return hovered;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    /** The panel made or focused last, or null. */
    public static ActionPanel getActive() {
        return active;
    }

    public static ActionPanel[] all() {
        return panels.toArray(new ActionPanel[0]);
    }

    /** The component that shows the panel. */
    public JComponent getView() {
        return view;
    }

    /** The item whose pose the panel views from, or null. */
    public ImageLoader2 getLoader() {
        return loader;
    }

    public void setLoader(ImageLoader2 loader) {
        this.loader = loader;
        view.repaint();
    }

    public Controller getController() {
        return controller;
    }

    /** Moves the panel's view. */
    public class Controller {
        private final AreaLayer areas = new AreaLayer(view);

        /** The point the view stands on, copied into {@code out} where one is given. */
        public Point32 getTarget(Point32 out) {
            Point32 target = out != null ? out : new Point32();
            if (loader != null) {
                target.set(loader.getPoint());
            }
            return target;
        }

        /**
         * Moves the view from {@code from} to {@code to}, both in the project's coordinates: the loader takes the
         * new position (the view keeps its orientation; no caller gives one). With {@code log} the move is logged,
         * with {@code repaint} the panel is drawn anew.
         */
        public void moveTo(Point32 from, Object orientation, Point32 to, Account account, boolean log,
                boolean repaint) {
            if (loader == null) {
                return;
            }
            loader.setPosition(new Point32(to));
            if (log) {
                Log.debug("view moved from {} to {} ({})", from, to, account == null ? "" : account.getId());
            }
            if (repaint) {
                view.repaint();
            }
        }

        public AreaLayer getAreaUnit() {
            return areas;
        }
    }
}
