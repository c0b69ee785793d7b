package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Angles;
import geometry.Point32;
import geometry.Vector3;

/** The directions of the model's surface about a point, from the sampled points there. */
public final class GaussianSampler {

    private GaussianSampler() {
    }

    /**
     * The surface normals at up to {@code count} of the points within {@code radius} of {@code source}, each from the
     * plane that fits its neighbours (at most {@code maxNeighbours} within half the radius), as angle pairs (azimuth,
     * polar angle); null where there are no points.
     */
    public static List<Angles> sample(Point32 source, Document3 document, int maxNeighbours, double radius,
            List<Gaussian> points, int count) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        List<Gaussian> near = new ArrayList<>();
        for (Gaussian g : points) {
            if (source.distance(g.getCenter()) <= radius) {
                near.add(g);
            }
        }
        List<Angles> normals = new ArrayList<>();
        int stride = Math.max(1, near.size() / Math.max(count, 1));
        double reach = 0.5 * radius;
        for (int i = 0; i < near.size() && normals.size() < count; i += stride) {
            Point32 p = near.get(i).getCenter();
            List<Point32> neighbours = new ArrayList<>();
            for (Gaussian g : near) {
                if (neighbours.size() < maxNeighbours && p.distance(g.getCenter()) <= reach) {
                    neighbours.add(g.getCenter());
                }
            }
            if (neighbours.size() < 3) {
                continue;
            }
            double cx = 0, cy = 0, cz = 0;
            for (Point32 q : neighbours) {
                cx += q.x;
                cy += q.y;
                cz += q.z;
            }
            cx /= neighbours.size();
            cy /= neighbours.size();
            cz /= neighbours.size();
            double[][] c = new double[3][3];
            for (Point32 q : neighbours) {
                double[] d = {q.x - cx, q.y - cy, q.z - cz};
                for (int a = 0; a < 3; a++) {
                    for (int b = 0; b < 3; b++) {
                        c[a][b] += d[a] * d[b];
                    }
                }
            }
            Vector3 normal = BoundaryFitter.smallestAxis(c);
            if (normal != null) {
                normals.add(new Angles(Math.atan2(normal.y, normal.x), Math.acos(Math.max(-1, Math.min(1, normal.z)))));
            }
        }
        return normals;
    }
}
