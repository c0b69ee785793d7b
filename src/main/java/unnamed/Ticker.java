package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits faces by solids: keeps the faces inside every included solid and outside every excluded one, within a box;
 * the result is read from {@link #getResult}.
 */
public abstract class Ticker {

    private double[] bounds;
    private final List<MeshFace> result = new ArrayList<>();

    /** The box the kept faces lie in: min x, y, z then max x, y, z. */
    public void setBounds(double[] bounds) {
        this.bounds = bounds;
    }

    /**
     * Sorts {@code faces}: with {@code clipAll} a face is kept only when all its corners pass, else when one does;
     * faces longer than {@code resolution} on a side are tested at their edge midpoints too. {@code faceMode} 1
     * keeps the faces that fail instead.
     */
    public void compute(List<MeshFace> faces, List<? extends SolidOperand> include, List<? extends SolidOperand> exclude,
            boolean clipAll, int faceMode, double resolution) {
        result.clear();
        for (MeshFace face : faces) {
            List<geometry.Point32> points = new ArrayList<>(List.of(face.corners()));
            if (face.a.distance(face.b) > resolution || face.b.distance(face.c) > resolution
                    || face.c.distance(face.a) > resolution) {
                points.add(mid(face.a, face.b));
                points.add(mid(face.b, face.c));
                points.add(mid(face.c, face.a));
            }
            int passed = 0;
            for (geometry.Point32 p : points) {
                if (passes(p, include, exclude)) {
                    passed++;
                }
            }
            boolean keep = clipAll ? passed == points.size() : passed > 0;
            if (keep != (faceMode == 1)) {
                result.add(face);
            }
        }
    }

    private static geometry.Point32 mid(geometry.Point32 a, geometry.Point32 b) {
        return new geometry.Point32((a.x + b.x) / 2.0, (a.y + b.y) / 2.0, (a.z + b.z) / 2.0);
    }

    private boolean passes(geometry.Point32 p, List<? extends SolidOperand> include,
            List<? extends SolidOperand> exclude) {
        if (bounds != null && (p.x < bounds[0] || p.y < bounds[1] || p.z < bounds[2] || p.x > bounds[3]
                || p.y > bounds[4] || p.z > bounds[5])) {
            return false;
        }
        for (SolidOperand operand : include) {
            if (!operand.contains(p.x, p.y, p.z)) {
                return false;
            }
        }
        for (SolidOperand operand : exclude) {
            if (operand.contains(p.x, p.y, p.z)) {
                return false;
            }
        }
        return true;
    }

    /** The faces kept by the last {@link #compute}. */
    public List<MeshFace> getResult() {
        return result;
    }
}
