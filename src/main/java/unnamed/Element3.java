package unnamed;

/** An element of the scene as the tool palette sees it: whether and how it can be moved by hand. */
public interface Element3 {

    boolean supportsTransform();

    /** The ways the element can be moved by hand. */
    TransformMode[] getTransformModes();
}
