package unnamed;

/** How a panel view turns with the mouse: smoothly as it is dragged, or step by step. */
public enum RotationMode {
    SMOOTH, MANUAL
}
