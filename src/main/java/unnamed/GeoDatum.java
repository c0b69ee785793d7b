package unnamed;

import geometry.Transform;

/** A geodetic datum: the shift from the profile's coordinates to the datum's. */
public class GeoDatum {

    private final Transform shift;

    public GeoDatum(Transform shift) {
        this.shift = new Transform(shift);
    }

    /** {@code transform} followed by the datum's shift or, with {@code inverse}, preceded by its inverse. */
    public Transform apply(Transform transform, boolean inverse) {
        return inverse ? MatrixOps.multiply(new Transform[] { transform, MatrixOps.invert(shift) })
                : MatrixOps.multiply(new Transform[] { shift, transform });
    }
}
