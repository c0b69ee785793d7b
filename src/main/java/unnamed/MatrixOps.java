package unnamed;

import geometry.Matrix4;
import geometry.Transform;

/** Operations on placements. */
public final class MatrixOps {

    private MatrixOps() {
    }

    public static Matrix4 identityMatrix() {
        Matrix4 matrix = new Matrix4();
        matrix.setIdentity();
        return matrix;
    }

    public static Transform identityTransform() {
        Transform transform = new Transform();
        transform.setIdentity();
        return transform;
    }

    /** The rotation angles (radians) about X, Y and Z whose product Rz Ry Rx is the placement's rotation. */
    public static double[] toEulerAngles(Transform t) {
        double sy = -t.m20;
        double ry = Math.asin(Math.max(-1.0, Math.min(1.0, sy)));
        double rx;
        double rz;
        if (Math.abs(sy) < 0.999999) {
            rx = Math.atan2(t.m21, t.m22);
            rz = Math.atan2(t.m10, t.m00);
        } else {
            rx = Math.atan2(-t.m12, t.m11);
            rz = 0.0;
        }
        return new double[] {rx, ry, rz};
    }

    /**
     * The placement that scales by (sx, sy, sz), turns by the angles rx, ry and rz + spin (radians, Rz Ry Rx) and
     * moves by (cx + tx, cy + ty, cz + tz).
     */
    public static Transform compose(double rx, double ry, double rz, double spin, double cx, double cy, double cz,
            double tx, double ty, double tz, double sx, double sy, double sz) {
        Transform rotation = new Transform();
        rotation.rotZ(rz + spin);
        Transform step = new Transform();
        step.rotY(ry);
        rotation.mul(step);
        step.rotX(rx);
        rotation.mul(step);
        Transform scale = new Transform();
        scale.setIdentity();
        scale.m00 = sx;
        scale.m11 = sy;
        scale.m22 = sz;
        rotation.mul(scale);
        rotation.m03 = cx + tx;
        rotation.m13 = cy + ty;
        rotation.m23 = cz + tz;
        return rotation;
    }
}
