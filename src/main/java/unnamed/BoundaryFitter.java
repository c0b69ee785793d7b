package unnamed;

import java.util.List;

import geometry.Angles;
import geometry.Vector3;

/**
 * The axis of a round run from the directions of its surface: the surface of a cylinder faces across its axis, so
 * the axis is the direction the surface normals lie across most.
 */
public class BoundaryFitter {
    /** The fitted axis. */
    public final Vector3 direction;

    private BoundaryFitter(Vector3 direction) {
        this.direction = direction;
    }

    /**
     * Fits the axis to surface normals given as angle pairs (azimuth, polar angle); null for fewer than
     * {@code minCount} normals. With {@code upward} the axis points to +Z's side.
     */
    public static BoundaryFitter fit(List<Angles> normals, int minCount, boolean upward) {
        if (normals == null || normals.size() < minCount) {
            return null;
        }
        double[][] c = new double[3][3];
        for (Angles a : normals) {
            double[] n = {Math.sin(a.y) * Math.cos(a.x), Math.sin(a.y) * Math.sin(a.x), Math.cos(a.y)};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    c[i][j] += n[i] * n[j];
                }
            }
        }
        Vector3 axis = smallestAxis(c);
        if (axis == null) {
            return null;
        }
        if (upward && axis.z < 0.0) {
            axis.negate();
        }
        return new BoundaryFitter(axis);
    }

    /** The unit eigenvector of the symmetric matrix {@code c} with the smallest eigenvalue; null for a zero matrix. */
    static Vector3 smallestAxis(double[][] c) {
        double trace = c[0][0] + c[1][1] + c[2][2];
        if (trace <= 0.0) {
            return null;
        }
        Vector3 axis = new Vector3(0.577, 0.578, 0.579);
        for (int k = 0; k < 100; k++) {
            Vector3 next = new Vector3(trace * axis.x - (c[0][0] * axis.x + c[0][1] * axis.y + c[0][2] * axis.z),
                    trace * axis.y - (c[1][0] * axis.x + c[1][1] * axis.y + c[1][2] * axis.z),
                    trace * axis.z - (c[2][0] * axis.x + c[2][1] * axis.y + c[2][2] * axis.z));
            if (next.lengthSquared() < 1e-30) {
                return null;
            }
            next.normalize();
            axis = next;
        }
        return axis;
    }
}
