package unnamed;

import java.util.List;

import geometry.Point32;
import geometry.Vector32;

/** The frame that best fits a set of points. */
public final class Centroids {

    private Centroids() {
    }

    /**
     * A frame at the points' centroid whose axis is the direction the points spread along most (the principal axis
     * of their scatter), pointing from the first point towards the last; null for fewer than two points.
     */
    public static SolidBuilder average(List<Point32> points) {
        if (points == null || points.size() < 2) {
            return null;
        }
        double cx = 0, cy = 0, cz = 0;
        for (Point32 p : points) {
            cx += p.x;
            cy += p.y;
            cz += p.z;
        }
        int n = points.size();
        cx /= n;
        cy /= n;
        cz /= n;
        double[][] c = new double[3][3];
        for (Point32 p : points) {
            double[] d = {p.x - cx, p.y - cy, p.z - cz};
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    c[i][j] += d[i] * d[j];
                }
            }
        }
        int m = 0;
        for (int i = 1; i < 3; i++) {
            if (c[i][i] > c[m][m]) {
                m = i;
            }
        }
        Vector32 axis = new Vector32(1, 1, 1);
        for (int k = 0; k < 50; k++) {
            Vector32 next = new Vector32(c[0][0] * axis.x + c[0][1] * axis.y + c[0][2] * axis.z,
                    c[1][0] * axis.x + c[1][1] * axis.y + c[1][2] * axis.z,
                    c[2][0] * axis.x + c[2][1] * axis.y + c[2][2] * axis.z);
            if (next.lengthSquared() < 1e-24) {
                next = new Vector32(c[0][m], c[1][m], c[2][m]);
            }
            if (next.lengthSquared() < 1e-24) {
                return null;
            }
            next.normalize();
            axis = next;
        }
        Point32 first = points.get(0);
        Point32 last = points.get(n - 1);
        if ((last.x - first.x) * axis.x + (last.y - first.y) * axis.y + (last.z - first.z) * axis.z < 0.0) {
            axis.negate();
        }
        SolidBuilder frame = new SolidBuilder();
        frame.setOrigin(new Point32(cx, cy, cz));
        frame.setNormal(axis, true);
        return frame;
    }
}
