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
}
