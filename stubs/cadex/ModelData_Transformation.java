// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** An affine transformation: a 3x3 matrix and a translation, the identity when new. */
public class ModelData_Transformation {
    private final double[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0};

    /** The product this * other: other is applied first. */
    public ModelData_Transformation Multiplied(ModelData_Transformation other) {
        ModelData_Transformation r = new ModelData_Transformation();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4; col++) {
                double v = col == 3 ? m[row * 4 + 3] : 0;
                for (int k = 0; k < 3; k++) {
                    v += m[row * 4 + k] * other.m[k * 4 + col];
                }
                r.m[row * 4 + col] = v;
            }
        }
        return r;
    }

    /** Row-major 4x4 values. */
    public double[] Values() {
        double[] values = new double[16];
        System.arraycopy(m, 0, values, 0, 12);
        values[15] = 1;
        return values;
    }
}
