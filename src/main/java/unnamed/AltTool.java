package unnamed;

/** Takes one point; gives the direction from the origin of the scene to it. */
public class AltTool extends PickTool {

    @Override
    public boolean isDone() {
        return !points.isEmpty();
    }

    @Override
    public Object getResult() {
        return isDone() ? Coords.toVector(getPoint(0)) : null;
    }
}
