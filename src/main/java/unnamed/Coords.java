package unnamed;

import geometry.Transform;

/** Conversion between the 3D view's axes (Y up) and the survey's (Z up). */
public final class Coords {
    /** Takes (x, y, z) of the view to (x, -z, y) of the survey. */
    private static final Transform VIEW_TO_SURVEY = new Transform(new double[] {
        1, 0, 0, 0,
        0, 0, -1, 0,
        0, 1, 0, 0,
        0, 0, 0, 1});

    private Coords() {
    }

    /** {@code transform} of the view expressed in survey axes. */
    public static Transform convert(Transform transform) {
        return MatrixOps.multiply(new Transform[] {VIEW_TO_SURVEY, transform, MatrixOps.invert(VIEW_TO_SURVEY)});
    }
}
