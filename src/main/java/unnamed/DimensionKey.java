package unnamed;

/** A box-like shape's size (width, height, depth) and the directions of its axes. */
public enum DimensionKey implements ActionType {
    WIDTH, HEIGHT, DEPTH, DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z
}
