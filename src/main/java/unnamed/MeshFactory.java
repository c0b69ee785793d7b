package unnamed;

import geometry.Point32;

/** Triangle meshes of solid primitives. */
public final class MeshFactory {

    private MeshFactory() {
    }

    /**
     * A sphere of {@code radius} about the origin: {@code resolution} times 4 bands of latitude and twice as many
     * meridians, closed at its poles.
     */
    public static Mesh8 sphere(int resolution, double radius) {
        int bands = Math.max(2, 4 * resolution);
        int meridians = 2 * bands;
        Mesh8 mesh = new Mesh8();
        int north = mesh.add(new Point32(0.0, 0.0, radius));
        for (int i = 1; i < bands; i++) {
            double polar = Math.PI * i / bands;
            for (int j = 0; j < meridians; j++) {
                double azimuth = 2.0 * Math.PI * j / meridians;
                mesh.add(new Point32(radius * Math.sin(polar) * Math.cos(azimuth),
                        radius * Math.sin(polar) * Math.sin(azimuth), radius * Math.cos(polar)));
            }
        }
        int south = mesh.add(new Point32(0.0, 0.0, -radius));
        for (int j = 0; j < meridians; j++) {
            int next = (j + 1) % meridians;
            mesh.addTriangle(north, 1 + j, 1 + next);
            mesh.addTriangle(south, 1 + (bands - 2) * meridians + next, 1 + (bands - 2) * meridians + j);
        }
        for (int i = 0; i < bands - 2; i++) {
            for (int j = 0; j < meridians; j++) {
                int a = 1 + i * meridians + j;
                int b = 1 + i * meridians + (j + 1) % meridians;
                int c = a + meridians;
                int d = b + meridians;
                mesh.addTriangle(a, c, b);
                mesh.addTriangle(b, c, d);
            }
        }
        return mesh;
    }

    /** Adds a unit copy of {@code direction} to {@code directions} unless one like it (either sense if asked) is in. */
    public static void addDirection(geometry.Vector32 direction, java.util.List<geometry.Vector32> directions,
            boolean eitherSense) {
        geometry.Vector32 unit = new geometry.Vector32(direction);
        unit.normalize();
        for (geometry.Vector32 other : directions) {
            double cos = unit.dot(other);
            if (cos > 1.0 - Environment.epsilon || (eitherSense && cos < -1.0 + Environment.epsilon)) {
                return;
            }
        }
        directions.add(unit);
    }

    /**
     * Directions within {@code coneAngle} of {@code axis} (of +Z when null): the axis and {@code steps} rings of
     * cones about it, each of 6 times its index directions; the opposite ones too unless {@code hemisphere}.
     */
    public static geometry.Vector32[] directions(int steps, geometry.Vector32 axis, double coneAngle,
            boolean hemisphere) {
        SolidBuilder frame = new SolidBuilder();
        frame.setNormal(axis != null ? axis : new geometry.Vector32(0, 0, 1), true);
        java.util.List<geometry.Vector32> result = new java.util.ArrayList<>();
        result.add(frame.getNormal());
        for (int ring = 1; ring <= steps; ring++) {
            double tilt = coneAngle * ring / steps;
            int count = 6 * ring;
            for (int i = 0; i < count; i++) {
                double turn = 2.0 * Math.PI * i / count;
                result.add(new geometry.Vector32(frame.vectorAt(Math.sin(tilt) * Math.cos(turn),
                        Math.sin(tilt) * Math.sin(turn), Math.cos(tilt))));
            }
        }
        if (!hemisphere) {
            int size = result.size();
            for (int i = 0; i < size; i++) {
                geometry.Vector32 opposite = new geometry.Vector32(result.get(i));
                opposite.negate();
                result.add(opposite);
            }
        }
        return result.toArray(new geometry.Vector32[0]);
    }
}
