package unnamed;

/** The centre of a shape's frame, in display units: its X, Y and Z. */
public enum CenterProperty implements ActionType {
    CENTER_X, CENTER_Y, CENTER_Z
}
