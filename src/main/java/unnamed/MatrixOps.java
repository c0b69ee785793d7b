package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Angles;
import geometry.AffineMatrix;
import geometry.Vector3;
import geometry.Locatable;
import geometry.Point32;
import geometry.Matrix4;
import geometry.Transform;

/** Products of transforms and matrices; building and applying placements. */
public final class MatrixOps {

    private MatrixOps() {
    }

    /**
     * The product of the given parts, left to right ({@code parts[0] * parts[1] * ...}); each part is a
     * transform or a 4x4 matrix; a null part counts as the identity.
     */
    public static Transform compose(Object[] parts) {
        Transform result = new Transform();
        for (Object part : parts) {
            if (part instanceof Transform3D) {
                Matrix4d matrix = new Matrix4d();
                ((Transform3D) part).get(matrix);
                result.mul(matrix);
            } else if (part instanceof Matrix4d) {
                result.mul((Matrix4d) part);
            }
        }
        return result;
    }

    public static Transform identity() {
        return new Transform();
    }

    /** The product of the transforms, left to right; a null transform counts as the identity. */
    public static Transform multiply(Transform[] transforms) {
        return compose(transforms);
    }

    /** The point (x, y, z) placed by {@code t}. */
    public static Point32 transformPoint(double x, double y, double z, Transform t) {
        Point32 p = new Point32(x, y, z);
        t.transform(p);
        return p;
    }

    /** The rotation of the quaternion {@code q} (w, x, y, z). */
    public static AffineMatrix toMatrix(float[] q) {
        return Config2.quaternionToMatrix(q[0], q[1], q[2], q[3]);
    }

    /** Rotates {@code t} by {@code m} before its translation. */
    public static void multiply(Transform t, AffineMatrix m) {
        Transform r = identity();
        r.setRotationScale(m);
        t.mul(r);
    }

    public static void applyMatrix(Transform t, AffineMatrix m) {
        multiply(t, m);
    }

    /** Moves {@code t} by {@code offset}. */
    public static void applyTranslation(Transform t, Locatable offset) {
        t.m03 += offset.getX();
        t.m13 += offset.getY();
        t.m23 += offset.getZ();
    }

    public static void translate(Transform t, Locatable offset) {
        applyTranslation(t, offset);
    }

    public static Matrix4 identityMatrix() {
        Matrix4 matrix = new Matrix4();
        matrix.setIdentity();
        return matrix;
    }

    public static Transform identityTransform() {
        return new Transform();
    }

    /** The rotation angles (radians) about X, Y and Z whose product Rz Ry Rx is the transform's rotation. */
    public static double[] toEulerAngles(Transform t) {
        Matrix4d m = new Matrix4d(t);
        double sy = -m.m20;
        double ry = Math.asin(Math.max(-1.0, Math.min(1.0, sy)));
        double rx;
        double rz;
        if (Math.abs(sy) < 0.999999) {
            rx = Math.atan2(m.m21, m.m22);
            rz = Math.atan2(m.m10, m.m00);
        } else {
            rx = Math.atan2(-m.m12, m.m11);
            rz = 0.0;
        }
        return new double[] {rx, ry, rz};
    }

    /**
     * The transform that scales by (sx, sy, sz), turns by the angles rx, ry and rz + spin (radians, Rz Ry Rx) and
     * moves by (cx + tx, cy + ty, cz + tz).
     */
    public static Transform compose(double rx, double ry, double rz, double spin, double cx, double cy, double cz,
            double tx, double ty, double tz, double sx, double sy, double sz) {
        Transform result = new Transform();
        result.rotZ(rz + spin);
        Transform step = new Transform();
        step.rotY(ry);
        result.mul(step);
        step.rotX(rx);
        result.mul(step);
        step.setIdentity();
        step.m00 = sx;
        step.m11 = sy;
        step.m22 = sz;
        result.mul(step);
        result.setTranslation(new Vector3d(cx + tx, cy + ty, cz + tz));
        return result;
    }

    /** The inverse of {@code matrix}; null stays null. */
    public static Matrix4 invert(Matrix4 matrix) {
        if (matrix == null) {
            return null;
        }
        Matrix4 inverse = new Matrix4(matrix);
        inverse.invert();
        return inverse;
    }

    /** The inverse of a plane transform; null stays null. */
    public static AffineMatrix invert(AffineMatrix matrix) {
        if (matrix == null) {
            return null;
        }
        AffineMatrix inverse = new AffineMatrix();
        inverse.invert(matrix);
        return inverse;
    }

    /** The inverse of {@code transform}, as a new transform. */
    public static Transform invertTransform(Transform transform) {
        Transform inverse = new Transform(transform);
        inverse.invert();
        return inverse;
    }

    /** The product of the matrices, left to right; a null matrix counts as the identity. */
    public static Matrix4 multiply(Matrix4[] matrices) {
        Matrix4 result = identityMatrix();
        for (Matrix4 matrix : matrices) {
            if (matrix != null) {
                result.mul(matrix);
            }
        }
        return result;
    }

    /** Writes the sixteen values of a matrix, row by row. */
    public static void write(Matrix4 matrix, DataOutputStream out) throws IOException {
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                out.writeDouble(matrix.getElement(row, column));
            }
        }
    }

    /** Reads a matrix written by {@link #write}; with {@code transpose} its rows are read as columns. */
    public static Matrix4 read(DataInputStream in, boolean transpose) throws IOException {
        Matrix4 matrix = new Matrix4();
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                matrix.setElement(row, column, in.readDouble());
            }
        }
        if (transpose) {
            matrix.transpose();
        }
        return matrix;
    }

    /** The transform's 16 values, row by row, split by spaces; null for none. */
    public static String formatTransform(Transform transform) {
        if (transform == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                text.append(row + column == 0 ? "" : " ").append(transform.getElement(row, column));
            }
        }
        return text.toString();
    }

    /** The placement whose axes are {@code x}, {@code y}, {@code z} and whose origin is {@code origin}. */
    public static Transform build(Vector3 x, Vector3 y, Vector3 z, Point32 origin) {
        return new Transform(new double[] {
            x.x, y.x, z.x, origin.x,
            x.y, y.y, z.y, origin.y,
            x.z, y.z, z.z, origin.z,
            0, 0, 0, 1});
    }

    public static Transform invert(Transform transform) {
        Transform result = new Transform();
        result.invert(transform);
        return result;
    }

    /** The x, y and z of the point (x, y, z, w) through {@code matrix}. */
    public static double transformX(double x, double y, double z, double w, Matrix4 matrix) {
        return matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03 * w;
    }

    public static double transformY(double x, double y, double z, double w, Matrix4 matrix) {
        return matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13 * w;
    }

    public static double transformZ(double x, double y, double z, double w, Matrix4 matrix) {
        return matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23 * w;
    }

    /** The unit point at azimuth {@code angles.x} and elevation {@code angles.y} (radians), into {@code out}. */
    public static void anglesToPoint(Angles angles, Point32 out) {
        out.set(Math.cos(angles.y) * Math.cos(angles.x), Math.cos(angles.y) * Math.sin(angles.x), Math.sin(angles.y));
    }

    /** The transform in a matrix file: 16 numbers, row by row; the identity where the file holds none. */
    public static Transform read(java.nio.file.Path file) {
        try {
            String[] parts = java.nio.file.Files.readString(file).trim().split("[\\s;,]+");
            double[] values = new double[16];
            for (int i = 0; i < 16; i++) {
                values[i] = Double.parseDouble(parts[i]);
            }
            return new Transform(values);
        } catch (java.io.IOException | RuntimeException e) {
            Log.logger.warn(file + ": " + Log.stackTrace(e));
            return identity();
        }
    }
}
