package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The running program as its tools see it: the element selected in the view, and whether it is busy or locked. */
public final class Application {

    private static final Application instance = new Application();

    private static Element3 selectedElement;

    /** The icon file of the library item the palette last started placing. */
    public static String iconName;

    private boolean busy;
    private boolean locked;
    private final List<Component> tracked = new CopyOnWriteArrayList<>();
    private int mode;
    private String modeExtra;

    private Application() {
    }

    public static Application getInstance() {
        return instance;
    }

    /** The element selected in the view, or null. */
    public static Element3 getSelectedElement() {
        return selectedElement;
    }

    public static void setSelectedElement(Element3 element) {
        selectedElement = element;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        for (Component component : tracked) {
            component.setEnabled(!locked);
        }
    }

    /** Keeps {@code component} disabled while the program is locked. */
    public void track(Component component) {
        tracked.add(component);
        component.setEnabled(!locked);
    }

    /** The tool mode the view works in: a shape's type id (create that shape), an edit mode, or 0 for none. */
    public int getMode() {
        return mode;
    }

    /** The mode's extra argument, or null. */
    public String getModeExtra() {
        return modeExtra;
    }

    /**
     * Puts the view into tool mode {@code code} with its {@code extra} argument; false, the mode kept, while the
     * program is busy or locked.
     */
    public boolean setMode(int code, String extra) {
        if (busy || locked) {
            return false;
        }
        mode = code;
        modeExtra = extra;
        if (newShape != null && !newShape.isBuilt()) {
            newShape.getDocument().getShapes().getShapes().remove(newShape); // the unfinished shape of the last mode
        }
        Document3 document = AppContext3.getInstance().getDocument();
        newShape = document == null ? null : document.createShape(code);
        if (newShape != null) {
            newShape.applyText(extra);
            newShape.bind(null);
        }
        return true;
    }

    private Shape newShape;

    /**
     * The shape the view's tool draws in the current mode: made empty by the open document's shape factory when the
     * mode is a shape's type id, with the mode's extra text ({@code key=value} pairs) as its settings; null in other
     * modes.
     */
    public Shape getNewShape() {
        return newShape;
    }

    /** Lets go of the tool's shape where it is {@code shape}. */
    public void release(Shape shape) {
        if (newShape == shape) {
            newShape = null;
        }
    }
}
