package unnamed;

/** The changes of an album node its observers can be told of. */
public enum ImageEvent {
    /** The node's page changed. */
    IMAGE_PATH
}
