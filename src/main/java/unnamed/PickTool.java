package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/** A tool of the 3D view that takes clicked points until it has what it needs, then gives its result. */
public abstract class PickTool {

    protected final List<Point32> points = new ArrayList<>();

    /** Takes a click's point. */
    public void handle(ToolEvent event) {
        if (event.getType() == EventType.MOUSE_CLICK && !isDone()) {
            points.add(event.getPoint());
        }
    }

    /** The number of points taken. */
    public int getCount() {
        return points.size();
    }

    public Point32 getPoint(int index) {
        return points.get(index);
    }

    public abstract boolean isDone();

    /** What the points give, once done. */
    public abstract Object getResult();
}
