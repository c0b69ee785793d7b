package unnamed;

import java.awt.event.MouseEvent;

/** A pointer event on a 3D view: its kind and where it happened on the view. */
public class PointerEvent {

    private final InputEventType type;
    private final int x;
    private final int y;

    public PointerEvent(InputEventType type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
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
