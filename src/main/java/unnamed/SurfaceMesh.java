package unnamed;

import java.util.List;

/** A flat face of a shape: its triangles, its plane, distances to it and whether a point lies on it. */
public interface SurfaceMesh {

    /** The face's triangles as corner indices, three each; turned over where {@code outward} is false. */
    List<Integer> indices(boolean outward);

    boolean isValid();

    double distanceTo(double x, double y, double z);

    /** The face's frame: at its centre, across its normal. */
    SolidBuilder toSolid();

    /** Whether a point's foot on the face's plane lies inside the face. */
    boolean contains(double x, double y, double z);
}
