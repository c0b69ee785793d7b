package unnamed;

import geometry.Point32;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * A panel that views the scene from an item's pose (its loader), with the areas it draws over it. The panel made or
 * focused last is the active one.
 */
public class ActionPanel extends JPanel {
    private static final List<ActionPanel> panels = new CopyOnWriteArrayList<>();
    private static volatile ActionPanel active;

    /** Which areas the panel draws. */
    public DisplayMode displayMode = DisplayMode.DEFAULT;
    private ImageLoader2 loader;
    private final Controller controller = new Controller();

    public ActionPanel(ImageLoader2 loader) {
        this.loader = loader;
        panels.add(this);
        active = this;
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                active = ActionPanel.this;
            }
        });
    }

    /** The active panel, or null while there is none. */
    public static ActionPanel getActive() {
        return active;
    }

    public static ActionPanel[] all() {
        return panels.toArray(new ActionPanel[0]);
    }

    /** Closes the panel: it is no longer one of the views. */
    public void dispose() {
        panels.remove(this);
        if (active == this) {
            active = panels.isEmpty() ? null : panels.get(panels.size() - 1);
        }
    }

    /** The item whose pose the panel views from, or null. */
    public ImageLoader2 getLoader() {
        return loader;
    }

    public void setLoader(ImageLoader2 loader) {
        this.loader = loader;
        repaint();
    }

    public Controller getController() {
        return controller;
    }

    /** Moves the panel's view. */
    public class Controller {
        private final AreaLayer areas = new AreaLayer(ActionPanel.this);

        /** The point the view stands on, copied into {@code out} where one is given. */
        public Point32 getTarget(Point32 out) {
            Point32 target = out != null ? out : new Point32();
            if (loader != null) {
                target.set(loader.getPoint());
            }
            return target;
        }

        /**
         * Moves the view from {@code from} to {@code to}, both in the project's coordinates; the loader takes the
         * new position, and with {@code repaint} the panel is drawn anew.
         */
        public void moveTo(Point32 from, Object unused, Point32 to, Account account, boolean log, boolean repaint) {
            if (loader == null) {
                return;
            }
            loader.setPosition(new Point32(to));
            if (log) {
                Log.debug("view moved from {} to {} ({})", from, to, account == null ? "" : account.getId());
            }
            if (repaint) {
                repaint();
            }
        }

        public AreaLayer getAreaUnit() {
            return areas;
        }
    }
}
