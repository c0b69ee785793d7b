package unnamed;

import geometry.Vector33;

/** Builds the point rings the shapes' outlines and bodies are drawn from. */
public final class MeshBuilder {

    private MeshBuilder() {
    }

    /** {@code segments} points evenly round a circle of {@code radius} about the frame's origin, in its plane. */
    public static Vector33[] ring(SolidBuilder frame, double radius, int segments) {
        Vector33[] points = new Vector33[segments];
        for (int i = 0; i < segments; i++) {
            double angle = 2.0 * Math.PI * i / segments;
            points[i] = new Vector33(frame.toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0.0));
        }
        return points;
    }
}
