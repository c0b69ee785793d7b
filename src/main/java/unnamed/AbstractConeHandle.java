/*
 * Keeps a round handle of one radius around the axis from bottom to top, with a frame placed at
 * bottom whose local z, from 0 to length, the code treats as that axis. update rebuilds the frame
 * from the endpoints; edge lines, picking, signed distance and bounds all work in its local
 * coordinates and map results back to world through it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jogamp.java3d.LineAttributes;

import geometry.Point3;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/** A cone handle: a round handle from a bottom to a top centre with a radius, its caps pickable or not. */
public abstract class AbstractConeHandle extends ShapeHandle {

    private static final int SEGMENTS = 32;

    private final Point32 bottom = new Point32();
    private final Point32 top = new Point32(0, 0, 1);
    private double radius;
    private boolean[] caps = {true, true};
    private SolidBuilder frame = new SolidBuilder();
    private double length;

    protected AbstractConeHandle(Shape owner, Layer layer, Document3 document) {
        super(owner, layer, document);
    }

    /** Sets the handle: round the axis from {@code bottom} to {@code top}, {@code radius} wide. */
    public void setCone(Point32 bottom, Point32 top, double radius) {
        // The endpoints go into the held points, then the frame is rebuilt so the other methods
        // see the new axis.
        this.bottom.set(bottom);
        this.top.set(top);
        this.radius = radius;
        update();
    }

    /** Which caps can be picked: bottom, top. */
    public void setCaps(boolean[] caps) {
        this.caps = caps.clone();
    }

    @Override
    public void update() {
        Vector32 axis = new Vector32(top.x - bottom.x, top.y - bottom.y, top.z - bottom.z);
        length = axis.length();
        // The helper direction is the x unit unless the axis lies mostly along x (|x| at least 0.9
        // of its length), then the y unit; at zero length the x unit is taken.
        Vector32 across = Math.abs(axis.x) < 0.9 * Math.max(length, 1e-12) ? new Vector32(1, 0, 0)
                : new Vector32(0, 1, 0);
        frame = new SolidBuilder();
        frame.setOrigin(bottom);
        // A zero-length axis leaves a default frame, moved only to bottom.
        if (length > 0.0) {
            frame.setAxesAcross(across, axis, false, false);
        }
    }

    @Override
    protected void addEdges(RenderPart part, Layer view) {
        Point3 rgb = new Point3(color.getRed() / 255F, color.getGreen() / 255F, color.getBlue() / 255F);
        List<Vector33> lower = new ArrayList<>();
        List<Vector33> upper = new ArrayList<>();
        for (int i = 0; i < SEGMENTS; i++) {
            double a = 2.0 * Math.PI * i / SEGMENTS;
            lower.add(new Vector33(frame.toWorld(radius * Math.cos(a), radius * Math.sin(a), 0.0)));
            upper.add(new Vector33(frame.toWorld(radius * Math.cos(a), radius * Math.sin(a), length)));
        }
        part.addChild(LineRenderer.createLines(lower, true, null, 0F, rgb, 1F, LineAttributes.PATTERN_SOLID));
        part.addChild(LineRenderer.createLines(upper, true, null, 0F, rgb, 1F, LineAttributes.PATTERN_SOLID));
        // Four side lines, at segments 0, 8, 16 and 24, a quarter turn apart.
        for (int i = 0; i < SEGMENTS; i += SEGMENTS / 4) {
            part.addChild(LineRenderer.createLines(Arrays.asList(lower.get(i), upper.get(i)), false, null, 0F, rgb,
                    1F, LineAttributes.PATTERN_SOLID));
        }
    }

    @Override
    public Hit pick(Point32 origin, Vector3 direction) {
        Point32 o = frame.toLocal(origin);
        Vector3 d = frame.toLocalVector(direction.x, direction.y, direction.z);
        double best = Double.POSITIVE_INFINITY;
        Vector32 normal = null;
        // The side x² + y² = radius² along the ray gives a t² + b t + c = 0; a is zero when the
        // ray runs along the axis. Radius 1, length 2, origin (-3, 0, 1), direction (1, 0, 0): a =
        // 1, b = -6, c = 8, roots 2 and 4, so t = 2 hits (-1, 0, 1).
        double a = d.x * d.x + d.y * d.y;
        if (a > 0.0) {
            double b = 2.0 * (o.x * d.x + o.y * d.y);
            double c = o.x * o.x + o.y * o.y - radius * radius;
            double disc = b * b - 4.0 * a * c;
            if (disc >= 0.0) {
                for (double t : new double[] {(-b - Math.sqrt(disc)) / (2.0 * a), (-b + Math.sqrt(disc)) / (2.0 * a)}) {
                    double z = o.z + t * d.z;
                    if (t >= 0.0 && t < best && z >= 0.0 && z <= length) {
                        best = t;
                        // Radial normal, not of unit length yet; it is normalized after mapping to
                        // world.
                        normal = new Vector32(o.x + t * d.x, o.y + t * d.y, 0.0);
                    }
                }
            }
        }
        if (d.z != 0.0) {
            for (int cap = 0; cap < 2; cap++) {
                // Cap planes at z = 0 and z = length; a cap that can't be picked is skipped, while
                // a side hit still counts.
                double t = ((cap == 0 ? 0.0 : length) - o.z) / d.z;
                double x = o.x + t * d.x;
                double y = o.y + t * d.y;
                if (caps[cap] && t >= 0.0 && t < best && x * x + y * y <= radius * radius) {
                    best = t;
                    normal = new Vector32(0.0, 0.0, cap == 0 ? -1.0 : 1.0);
                }
            }
        }
        if (normal == null) {
            return null;
        }
        Point32 hit = frame.toWorld(o.x + best * d.x, o.y + best * d.y, o.z + best * d.z);
        Point32 tip = frame.toWorld(normal.x, normal.y, normal.z);
        Point32 start = frame.centerPoint();
        Vector32 worldNormal = new Vector32(tip.x - start.x, tip.y - start.y, tip.z - start.z);
        worldNormal.normalize();
        return new Hit(hit, worldNormal, best);
    }

    @Override
    public double distanceFrom(double x, double y, double z) {
        Vector3 p = frame.toLocal(x, y, z);
        // Radial and axial are negative inside along each measure; inside both, the larger is the
        // negative distance to the nearest surface. Radius 1, length 2, point (3, 0, 3): radial 2,
        // axial 1, distance √5 ≈ 2.24.
        double radial = Math.hypot(p.x, p.y) - radius;
        double axial = Math.max(-p.z, p.z - length);
        if (radial <= 0.0 && axial <= 0.0) {
            return Math.max(radial, axial);
        }
        return Math.hypot(Math.max(radial, 0.0), Math.max(axial, 0.0));
    }

    @Override
    public FlatIndex computeBounds() {
        FlatIndex box = new FlatIndex();
        // Corners of the square prism enclosing the round handle, mapped through the frame.
        for (int i = 0; i < 8; i++) {
            box.add(frame.toWorld((i & 1) == 0 ? -radius : radius, (i & 2) == 0 ? -radius : radius,
                    (i & 4) == 0 ? 0.0 : length));
        }
        return box;
    }
}
