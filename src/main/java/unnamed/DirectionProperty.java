package unnamed;

/** The directions of a shape's axes: the X, Y and Z parts of its X, Y and Z axis. */
public enum DirectionProperty implements ActionType {
    DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z
}
