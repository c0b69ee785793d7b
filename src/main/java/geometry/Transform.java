package geometry;

/** An affine transformation of 3D points, kept as a row-major 4x4 matrix. */
public class Transform {
    private final double[] m;

    /** The identity. */
    public Transform() {
        this(new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** From 16 row-major values, or 12 (the last row taken as 0 0 0 1). */
    public Transform(double[] values) {
        m = new double[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
        System.arraycopy(values, 0, m, 0, Math.min(values.length, 16));
    }

    /** Transforms the points of {@code xyz} (x, y, z triples) in place. */
    public void apply(float[] xyz) {
        for (int i = 0; i + 2 < xyz.length; i += 3) {
            double x = xyz[i], y = xyz[i + 1], z = xyz[i + 2];
            xyz[i] = (float) (m[0] * x + m[1] * y + m[2] * z + m[3]);
            xyz[i + 1] = (float) (m[4] * x + m[5] * y + m[6] * z + m[7]);
            xyz[i + 2] = (float) (m[8] * x + m[9] * y + m[10] * z + m[11]);
        }
    }
}
