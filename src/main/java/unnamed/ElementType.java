package unnamed;

/** The part of a shape under the pointer. */
public enum ElementType {
    VERTEX, EDGE, FACE
}
