package geometry;

/** A rotation, as the entries of a drawable file entry take it. */
public class RotationVector {
}
