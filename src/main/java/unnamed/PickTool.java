package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import geometry.Point32;

/** A tool of the 3D view that takes clicked points until it has what it needs, then gives its result. */
public abstract class PickTool {

    private static PickTool running;
    private static Function<Object, HandleResult> handler;

    protected final List<Point32> points = new ArrayList<>();

    /** Makes {@code tool} the one the 3D view's clicks go to; {@code resultHandler} takes its result. */
    static void run(PickTool tool, Function<Object, HandleResult> resultHandler) {
        running = tool;
        handler = resultHandler;
    }

    /** The tool the 3D view's clicks go to, or null. */
    public static PickTool getRunning() {
        return running;
    }

    /** Gives the running tool a pointer event of the view; hands its result on once it is done. */
    public static void feed(ToolEvent event) {
        PickTool tool = running;
        if (tool == null) {
            return;
        }
        tool.handle(event);
        if (tool.isDone()) {
            running = null;
            handler.apply(tool.getResult());
        }
    }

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
