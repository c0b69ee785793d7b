package unnamed;

/** The steps a 3D view's camera takes: sideways, up and down in the view, and forward and back along it. */
public enum MoveDirection {
    MOVE_RIGHT(1, 0, 0), MOVE_LEFT(-1, 0, 0), MOVE_UP(0, 1, 0), MOVE_DOWN(0, -1, 0), MOVE_FORWARD(0, 0, -1),
    MOVE_BACKWARD(0, 0, 1);

    private final int right;
    private final int up;
    private final int back;

    MoveDirection(int right, int up, int back) {
        this.right = right;
        this.up = up;
        this.back = back;
    }

    /** Moves {@code device}'s camera one step this way. */
    public void apply(DeviceInfo device) {
        device.moveBy(right, up, back);
    }
}
