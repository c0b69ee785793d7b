package unnamed;

import java.awt.event.MouseEvent;

/**
 * A pointer event on a view: its kind, where it happened in the view's pixels, its button, and whether it is
 * constrained (a modifier key held).
 */
public class PointerEvent {

    private final InputEventType type;
    public final int x;
    public final int y;
    public final int button;
    public final boolean constrained;
    /** The document whose view the event happened in (its layer), where the view says. */
    public Document3 source;

    public PointerEvent(InputEventType type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.button = 0;
        this.constrained = false;
    }

    public PointerEvent(int x, int y, int button, boolean constrained) {
        this.type = null;
        this.x = x;
        this.y = y;
        this.button = button;
        this.constrained = constrained;
    }

    /** The pointer event of a mouse press, release or move; null for other mouse events. */
    public static PointerEvent of(MouseEvent event) {
        switch (event.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                return new PointerEvent(InputEventType.EVT_TYPE_MOUSE_PRESSED, event.getX(), event.getY());
            case MouseEvent.MOUSE_RELEASED:
                return new PointerEvent(InputEventType.EVT_TYPE_MOUSE_RELEASED, event.getX(), event.getY());
            case MouseEvent.MOUSE_MOVED:
                return new PointerEvent(InputEventType.EVT_TYPE_MOUSE_MOVED, event.getX(), event.getY());
            default:
                return null;
        }
    }

    public InputEventType getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
