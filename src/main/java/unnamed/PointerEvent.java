package unnamed;

/**
 * A mouse press, drag or release in a view: its position in the view's pixels, its button, and whether it is
 * constrained (a modifier key held).
 */
public class PointerEvent {

    public final int x;
    public final int y;
    public final int button;
    public final boolean constrained;

    public PointerEvent(int x, int y, int button, boolean constrained) {
        this.x = x;
        this.y = y;
        this.button = button;
        this.constrained = constrained;
    }
}
