package unnamed;

import geometry.Point32;

/** A pointer event given to a tool of the 3D view: its kind and the scene point it hit. */
public class ToolEvent {

    private final Point32 point;
    private final EventType type;

    public ToolEvent(Point32 point, EventType type) {
        this.point = point;
        this.type = type;
    }

    public Point32 getPoint() {
        return point;
    }

    public EventType getType() {
        return type;
    }
}
