package unnamed;

/** The tools a view's pointer works with: the default one moves the camera. */
public enum Tool {
    DEFAULT, PICK
}
