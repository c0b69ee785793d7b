package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Vector33;

/** The volumes of surface shapes: an outline's face, boxes and cylinders on a frame or between two frames. */
public final class Collections2 {

    private static final int SEGMENTS = 32;

    private Collections2() {
    }

    /** The flat face of an outline, cut into a fan ({@code frame}, when given, places it); null for none. */
    public static Mesh8 hullOf(List<Vector33> outline, SolidBuilder frame) {
        if (outline == null || outline.size() < 3) {
            return null;
        }
        Mesh8 mesh = new Mesh8();
        for (Vector33 p : outline) {
            Point32 q = new Point32(p);
            mesh.add(frame != null ? frame.toWorld(q.x, q.y, q.z) : q);
        }
        for (int i = 1; i + 1 < outline.size(); i++) {
            mesh.addTriangle(0, i, i + 1);
        }
        return mesh;
    }

    /** A rectangle {@code u} by {@code v} on the frame, about its origin. */
    public static Mesh8 box(SolidBuilder frame, double u, double v) {
        return between(rectangle(frame, u, v), null);
    }

    /** A circle of radius {@code r} on the frame. */
    public static Mesh8 cylinder(SolidBuilder frame, double r) {
        return between(circle(frame, r), null);
    }

    /** The box from one rectangle to another; {@code open} leaves out the end faces. */
    public static Mesh8 boxBetween(SolidBuilder a, double ua, double va, SolidBuilder b, double ub, double vb,
            boolean open) {
        return withEnds(between(rectangle(a, ua, va), rectangle(b, ub, vb)), 4, open);
    }

    /** The cylinder (or cone) from one circle to another; {@code open} leaves out the end faces. */
    public static Mesh8 cylinderBetween(SolidBuilder a, double ra, SolidBuilder b, double rb, boolean open) {
        return withEnds(between(circle(a, ra), circle(b, rb)), SEGMENTS, open);
    }

    private static List<Point32> rectangle(SolidBuilder frame, double u, double v) {
        List<Point32> ring = new ArrayList<>();
        double[][] c = {{-u / 2, -v / 2}, {u / 2, -v / 2}, {u / 2, v / 2}, {-u / 2, v / 2}};
        for (double[] p : c) {
            ring.add(frame.toWorld(p[0], p[1], 0.0));
        }
        return ring;
    }

    private static List<Point32> circle(SolidBuilder frame, double r) {
        List<Point32> ring = new ArrayList<>();
        for (Vector33 p : MeshBuilder.ring(frame, r, SEGMENTS)) {
            ring.add(new Point32(p));
        }
        return ring;
    }

    /** A ring's face (one ring) or the side between two rings of as many corners. */
    private static Mesh8 between(List<Point32> first, List<Point32> second) {
        Mesh8 mesh = new Mesh8();
        first.forEach(mesh::add);
        int n = first.size();
        if (second == null) {
            for (int i = 1; i + 1 < n; i++) {
                mesh.addTriangle(0, i, i + 1);
            }
            return mesh;
        }
        second.forEach(mesh::add);
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            mesh.addTriangle(i, j, n + j);
            mesh.addTriangle(i, n + j, n + i);
        }
        return mesh;
    }

    private static Mesh8 withEnds(Mesh8 mesh, int n, boolean open) {
        if (!open) {
            for (int i = 1; i + 1 < n; i++) {
                mesh.addTriangle(0, i + 1, i);
                mesh.addTriangle(n, n + i, n + i + 1);
            }
        }
        return mesh;
    }
}
