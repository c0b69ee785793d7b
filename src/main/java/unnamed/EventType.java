package unnamed;

/** The kinds of pointer event a tool of the 3D view takes. */
public enum EventType {
    MOUSE_CLICK, MOUSE_MOVE
}
