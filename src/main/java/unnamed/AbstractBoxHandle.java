/*
 * Keeps a box as per-axis min and max in a local frame, and builds its edge lines, ray picks,
 * signed distance and bounds from it. Points and rays go into local coordinates for the tests, and
 * results come back to world through the same frame. Until setBox runs, the box is zero-sized in a
 * default frame.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;

import geometry.Point3;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/** A box handle: the box from one local corner to the other in a frame, with the faces that can be picked. */
public abstract class AbstractBoxHandle extends ShapeHandle {

    private SolidBuilder frame = new SolidBuilder();
    private final double[] min = new double[3];
    private final double[] max = new double[3];
    private boolean[] faces = {true, true, true, true, true, true};

    protected AbstractBoxHandle(Shape owner, Layer layer, Document3 document) {
        super(owner, layer, document);
    }

    /** Sets the box: in {@code frame}, from (x0, y0, z0) to (x1, y1, z1). */
    public void setBox(SolidBuilder frame, double x0, double y0, double z0, double x1, double y1, double z1) {
        this.frame = new SolidBuilder(frame);
        // Sorting each pair lets corners come in either order: x0 = 3, x1 = 1 gives min 1 and max
        // 3.
        min[0] = Math.min(x0, x1);
        min[1] = Math.min(y0, y1);
        min[2] = Math.min(z0, z1);
        max[0] = Math.max(x0, x1);
        max[1] = Math.max(y0, y1);
        max[2] = Math.max(z0, z1);
    }

    /** Which faces can be picked: -x, +x, -y, +y, -z, +z. */
    public void setFaces(boolean[] faces) {
        // pick reads face 2 * axis + side, so the array needs six entries.
        this.faces = faces.clone();
    }

    @Override
    public void update() {
        setBox(frame, min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    private Point32 corner(int i) {
        // Bit 0 of i picks x, bit 1 y, bit 2 z, min when clear: i = 5 gives (max x, min y, max z).
        return frame.toWorld((i & 1) == 0 ? min[0] : max[0], (i & 2) == 0 ? min[1] : max[1],
                (i & 4) == 0 ? min[2] : max[2]);
    }

    @Override
    protected void addEdges(RenderPart part, Layer view) {
        // Each pair differs in one bit: four edges along x, four along y, four along z.
        int[][] edges = {{0, 1}, {2, 3}, {4, 5}, {6, 7}, {0, 2}, {1, 3}, {4, 6}, {5, 7}, {0, 4}, {1, 5}, {2, 6},
            {3, 7}};
        Point3 rgb = new Point3(color.getRed() / 255F, color.getGreen() / 255F, color.getBlue() / 255F);
        for (int[] e : edges) {
            List<Vector33> line = Arrays.asList(new Vector33(corner(e[0])), new Vector33(corner(e[1])));
            Shape3D edge = LineRenderer.createLines(line, false, null, 0F, rgb, 1F, LineAttributes.PATTERN_SOLID);
            part.addChild(edge);
        }
    }

    @Override
    public Hit pick(Point32 origin, Vector3 direction) {
        Point32 o = frame.toLocal(origin);
        Vector3 d = frame.toLocalVector(direction.x, direction.y, direction.z);
        double[] po = {o.x, o.y, o.z};
        double[] pd = {d.x, d.y, d.z};
        double best = Double.POSITIVE_INFINITY;
        int bestFace = -1;
        for (int axis = 0; axis < 3; axis++) {
            // A zero component means the ray runs parallel to both faces of that axis.
            if (pd[axis] == 0.0) {
                continue;
            }
            for (int side = 0; side < 2; side++) {
                if (!faces[2 * axis + side]) {
                    continue;
                }
                // Ray parameter at the face plane; a hit behind the origin, or no nearer than the
                // best so far, is dropped.
                double t = ((side == 0 ? min[axis] : max[axis]) - po[axis]) / pd[axis];
                if (t < 0.0 || t >= best) {
                    continue;
                }
                boolean inside = true;
                // The hit counts only if the other coordinates lie within the box, bounds
                // included. Box 0..1, origin (-5, 0.5, 0.5), direction (1, 0, 0): face 0 (-x) at t
                // = 5 wins, and face 1 at t = 6 is skipped.
                for (int other = 0; other < 3; other++) {
                    double c = po[other] + t * pd[other];
                    if (other != axis && (c < min[other] || c > max[other])) {
                        inside = false;
                    }
                }
                if (inside) {
                    best = t;
                    bestFace = 2 * axis + side;
                }
            }
        }
        if (bestFace < 0) {
            return null;
        }
        double[] n = new double[3];
        // Local unit normal, negative on a min face; it reaches world as the difference of two
        // mapped points, so the frame's scale carries into it.
        n[bestFace / 2] = bestFace % 2 == 0 ? -1.0 : 1.0;
        Point32 local = new Point32(po[0] + best * pd[0], po[1] + best * pd[1], po[2] + best * pd[2]);
        Point32 tip = frame.toWorld(n[0], n[1], n[2]);
        Point32 center = frame.centerPoint();
        Vector32 normal = new Vector32(tip.x - center.x, tip.y - center.y, tip.z - center.z);
        return new Hit(frame.toWorld(local.x, local.y, local.z), normal, best);
    }

    @Override
    public double distanceFrom(double x, double y, double z) {
        Vector3 p = frame.toLocal(x, y, z);
        double[] c = {p.x, p.y, p.z};
        double outside = 0.0;
        double inside = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            // d is negative inside that axis's slab. Box 0..1: (2, 0.5, 0.5) is 1 away; (0.5, 0.5,
            // 0.2) gives -0.2, the nearest face as a negative.
            double d = Math.max(min[i] - c[i], c[i] - max[i]);
            outside += Math.max(d, 0.0) * Math.max(d, 0.0);
            inside = Math.max(inside, d);
        }
        return outside > 0.0 ? Math.sqrt(outside) : inside;
    }

    @Override
    public FlatIndex computeBounds() {
        FlatIndex box = new FlatIndex();
        // All eight corners go through the frame, so a turned box is still enclosed.
        for (int i = 0; i < 8; i++) {
            box.add(corner(i));
        }
        return box;
    }
}
