package unnamed;

import geometry.Vector3;

/** Takes two points; gives the direction from the first to the second. */
public class PointTool extends PickTool {

    @Override
    public boolean isDone() {
        return points.size() >= 2;
    }

    @Override
    public Object getResult() {
        return isDone() ? VectorMath.difference(getPoint(0), getPoint(1)) : null;
    }
}
