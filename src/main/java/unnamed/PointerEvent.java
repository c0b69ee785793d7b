package unnamed;

/** A mouse press, drag or release in a view: its position in the view's pixels and its button. */
public class PointerEvent {

    public final int x;
    public final int y;
    public final int button;

    public PointerEvent(int x, int y, int button) {
        this.x = x;
        this.y = y;
        this.button = button;
    }
}
