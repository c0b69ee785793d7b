package unnamed;

/** The kinds of pointer event a view's widgets take, each a bit of an event mask. */
public enum InputEventType {
    EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED, EVT_TYPE_MOUSE_MOVED;

    /** The mask of this kind and {@code others}. */
    public int mask(InputEventType... others) {
        int mask = 1 << ordinal();
        for (InputEventType other : others) {
            mask |= 1 << other.ordinal();
        }
        return mask;
    }
}
