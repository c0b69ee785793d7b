package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The running program's workspace: its canvas and its open windows. */
public class Workspace {

    private static Workspace instance;
    private final List<Window> windows = new CopyOnWriteArrayList<>();
    private Component canvas;

    public static Workspace getInstance() {
        if (instance == null) {
            instance = new Workspace();
        }
        return instance;
    }

    public static Workspace current() {
        return getInstance();
    }

    /** The workspace as the register of the program's open windows. */
    public static Workspace windows() {
        return getInstance();
    }

    public void register(Window window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    public void unregister(Window window) {
        windows.remove(window);
    }

    /** Tells the data's listeners that it changed and repaints the open windows. */
    public void refresh() {
        App.getInstance().fireDataChanged(new DataEvent(this));
        for (Window window : windows) {
            window.repaint();
        }
    }

    /** Shows the data again under the search filters just set ({@code criteria}, or those the views hold). */
    public void applySearch(CriteriaGroup criteria) {
        refresh();
    }

    /** The 3D view's canvas, or null while there is none. */
    public Component getCanvas() {
        return canvas;
    }

    public void setCanvas(Component canvas) {
        this.canvas = canvas;
    }
}
