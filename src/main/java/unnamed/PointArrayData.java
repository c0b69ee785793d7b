package unnamed;

import java.util.Iterator;
import java.util.stream.Stream;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

/**
 * The points of a cloud as scene geometry: a point array of the first {@code count} points of a stream, moved by
 * {@code offset} (x, y, z; none when empty), with white colours when asked, shared by reference when asked. It is
 * valid with at least {@code minPoints} points.
 */
public class PointArrayData {
    public final int[] indices;
    public final int count;
    public final PointArray geometry;
    private final int minPoints;

    public PointArrayData(Stream<Gaussian> points, int count, float[] offset, boolean colored, boolean byReference,
            int minPoints) {
        this.minPoints = minPoints;
        float[] coords = new float[3 * count];
        float dx = offset.length == 3 ? offset[0] : 0;
        float dy = offset.length == 3 ? offset[1] : 0;
        float dz = offset.length == 3 ? offset[2] : 0;
        int n = 0;
        for (Iterator<Gaussian> it = points.iterator(); it.hasNext() && n < count; n++) {
            Gaussian g = it.next();
            coords[3 * n] = g.x + dx;
            coords[3 * n + 1] = g.y + dy;
            coords[3 * n + 2] = g.z + dz;
        }
        this.count = n;
        indices = new int[n];
        for (int i = 0; i < n; i++) {
            indices[i] = i;
        }
        int format = GeometryArray.COORDINATES | (colored ? GeometryArray.COLOR_3 : 0)
                | (byReference ? GeometryArray.BY_REFERENCE : 0);
        geometry = n == 0 ? null : new PointArray(n, format);
        if (geometry == null) {
            return;
        }
        float[] colors = new float[3 * n];
        java.util.Arrays.fill(colors, 1f);
        if (byReference) {
            geometry.setCoordRefFloat(java.util.Arrays.copyOf(coords, 3 * n));
            if (colored) {
                geometry.setColorRefFloat(colors);
            }
        } else {
            geometry.setCoordinates(0, coords, 0, n);
            if (colored) {
                geometry.setColors(0, colors);
            }
        }
    }

    public String getName() {
        return count + " points";
    }

    public boolean isValid() {
        return geometry != null && count >= minPoints;
    }
}
