package unnamed;

/** How loaded objects are drawn. */
public enum RenderMode {
    STANDARD
}
