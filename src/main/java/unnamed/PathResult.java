package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import geometry.Point2;
import geometry.Point32;
import javafx.util.Pair;

/**
 * The round run found in a box about a frame: the circle the sampled points make across the frame's axis, fitted
 * and refitted to the points near it, and the stretch of axis those points cover.
 */
public class PathResult {
    private final SolidBuilder frame;
    private final String name;
    private final double width;
    private final double height;
    private final double step;
    private final double spacing;
    private final List<Gaussian> nodes;
    private final List<double[]> local = new ArrayList<>();
    private final List<double[]> inliers = new ArrayList<>();
    private final List<Point32> points = new ArrayList<>();
    private Pair<Point32[], Double> best;
    private boolean closed;
    private Point2 center;

    public PathResult(SolidBuilder frame, String name, double width, double height, double step, double spacing,
            List<Gaussian> nodes) {
        this.frame = frame;
        this.name = name;
        this.width = width;
        this.height = height;
        this.step = step;
        this.spacing = spacing;
        this.nodes = nodes;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setCenter(Point2 center) {
        this.center = center;
    }

    /**
     * Fits the circle: the points within the box (half-sizes {@code width} and {@code height} across the axis) in
     * the frame's coordinates, a least-squares circle refitted three times to the points within {@code maxError} of
     * it. The circle is taken where it holds half the points at least, its radius lies within {@code minRadius} ..
     * {@code maxRadius} and, without a target radius, within half to twice this result's size ({@code spacing}).
     */
    public void solve(double targetRadius, double minRadius, double maxRadius, Path outputDir, double maxError,
            Point2 near) {
        local.clear();
        for (Gaussian g : nodes) {
            double[] p = {frame.localX(g.getX(), g.getY(), g.getZ()), frame.localY(g.getX(), g.getY(), g.getZ()),
                    frame.planeDistance(g.getX(), g.getY(), g.getZ())};
            if (Math.abs(p[0]) <= width && Math.abs(p[1]) <= height) {
                local.add(p);
            }
        }
        List<double[]> used = new ArrayList<>(local);
        double[] circle = null;
        double tolerance = maxError;
        for (int pass = 0; pass < 4 && used.size() >= 3; pass++) {
            double[] u = new double[used.size()];
            double[] v = new double[used.size()];
            for (int i = 0; i < used.size(); i++) {
                u[i] = used.get(i)[0];
                v[i] = used.get(i)[1];
            }
            circle = CutTracer.fitCircle(u, v, used.size());
            if (circle == null) {
                return;
            }
            used = new ArrayList<>();
            for (double[] p : local) {
                if (Math.abs(Math.hypot(p[0] - circle[0], p[1] - circle[1]) - circle[2]) <= tolerance) {
                    used.add(p);
                }
            }
        }
        if (circle == null || used.size() < 3 || used.size() < 0.5 * local.size()) {
            return;
        }
        double low = targetRadius > 0.0 ? minRadius : Math.max(minRadius, 0.5 * spacing);
        double high = targetRadius > 0.0 ? maxRadius : Math.min(maxRadius, 2.0 * spacing);
        if (circle[2] < low || circle[2] > high) {
            return;
        }
        double from = Double.MAX_VALUE;
        double to = -Double.MAX_VALUE;
        inliers.addAll(used);
        for (double[] p : used) {
            from = Math.min(from, p[2]);
            to = Math.max(to, p[2]);
            points.add(frame.pointAt(p[0], p[1], p[2]));
        }
        best = new Pair<>(new Point32[] {frame.pointAt(circle[0], circle[1], from),
                frame.pointAt(circle[0], circle[1], to)}, circle[2]);
    }

    /** The run's axis ends and radius; null where no circle was taken. */
    public Pair<Point32[], Double> getBest() {
        return best;
    }

    /** The points on the circle. */
    public List<Point32> getPoints() {
        return points;
    }

    /** Writes the points across the axis as an image: all points ({@code kind} 0) or those on the circle (1). */
    public void exportImage(String file, int kind) {
        List<double[]> shown = kind == 0 ? local : inliers;
        int size = 400;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        double scale = size / (2.0 * Math.max(width, height));
        for (double[] p : shown) {
            g.fillRect((int) (size / 2 + p[0] * scale), (int) (size / 2 - p[1] * scale), 2, 2);
        }
        g.dispose();
        File target = new File(file);
        ImageLoader.writeImage(image, target.toPath(), ImageFormat.fromFile(target));
    }

    /** Writes the points' frame coordinates, one point a line: all points ({@code kind} 0) or those on the circle. */
    public void exportData(String file, int kind) {
        List<String> lines = new ArrayList<>();
        for (double[] p : kind == 0 ? local : inliers) {
            lines.add(p[0] + " " + p[1] + " " + p[2]);
        }
        try {
            Files.write(Path.of(file), lines);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
