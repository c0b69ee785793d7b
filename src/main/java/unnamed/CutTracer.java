package unnamed;

import java.nio.file.Path;
import java.util.List;

/** The circle a round run's cross-section makes in a section plane: fitted to the section's points. */
public class CutTracer {
    private final SolidBuilder frame;
    private final double centerU;
    private final double centerV;
    private final double radius;

    private CutTracer(SolidBuilder frame, double centerU, double centerV, double radius) {
        this.frame = frame;
        this.centerU = centerU;
        this.centerV = centerV;
        this.radius = radius;
    }

    /**
     * Fits a circle to the section's points (in {@code frame}'s U and V) that lie within {@code rangeU} and
     * {@code rangeV} of the axis; null where fewer than {@link Environment#minPoints} points are there, the radius is
     * outside {@code minRadius}..{@code maxRadius} or the points stray from the circle by more than {@code maxError}
     * on average.
     */
    public static CutTracer trace(SolidBuilder frame, double rangeU, double rangeV, List<PointSample> points,
            List<Integer> ids, double spacing, double targetRadius, Path outputDir, String name, boolean closed,
            Object filter, double step, double minRadius, double maxRadius, double maxError) {
        int n = 0;
        double[] u = new double[points.size()];
        double[] v = new double[points.size()];
        for (PointSample p : points) {
            if (Math.abs(p.u) <= rangeU && Math.abs(p.v) <= rangeV) {
                u[n] = p.u;
                v[n] = p.v;
                n++;
            }
        }
        if (n < Math.max(3, Environment.minPoints)) {
            return null;
        }
        double[] circle = fitCircle(u, v, n);
        if (circle == null || circle[2] < minRadius || circle[2] > maxRadius || circle[3] > maxError) {
            return null;
        }
        return new CutTracer(frame, circle[0], circle[1], circle[2]);
    }

    /**
     * The least-squares circle through the first {@code n} points: its centre, radius and mean distance of the
     * points from it; null where the points lie on a line.
     */
    static double[] fitCircle(double[] u, double[] v, int n) {
        double mu = 0;
        double mv = 0;
        for (int i = 0; i < n; i++) {
            mu += u[i];
            mv += v[i];
        }
        mu /= n;
        mv /= n;
        double suu = 0, svv = 0, suv = 0, suuu = 0, svvv = 0, suvv = 0, svuu = 0;
        for (int i = 0; i < n; i++) {
            double a = u[i] - mu;
            double b = v[i] - mv;
            suu += a * a;
            svv += b * b;
            suv += a * b;
            suuu += a * a * a;
            svvv += b * b * b;
            suvv += a * b * b;
            svuu += b * a * a;
        }
        double det = suu * svv - suv * suv;
        if (Math.abs(det) < 1e-18) {
            return null;
        }
        double r1 = 0.5 * (suuu + suvv);
        double r2 = 0.5 * (svvv + svuu);
        double cu = (r1 * svv - r2 * suv) / det;
        double cv = (suu * r2 - suv * r1) / det;
        double radius = Math.sqrt(cu * cu + cv * cv + (suu + svv) / n);
        double error = 0;
        for (int i = 0; i < n; i++) {
            error += Math.abs(Math.hypot(u[i] - mu - cu, v[i] - mv - cv) - radius);
        }
        return new double[] {cu + mu, cv + mv, radius, error / n};
    }

    /** The cross-section at the offset ({@code du}, {@code dv}) from the fitted centre: its world point. */
    public CutHit sample(double du, double dv) {
        return new CutHit(frame.pointAt(centerU + du, centerV + dv, 0.0), radius);
    }
}
