package unnamed;

import java.util.List;

import geometry.Point32;
import geometry.Vector33;

/** Makes the boxes around shapes' points. */
public final class FlatIndexFactory {

    private FlatIndexFactory() {
    }

    /** The box around the points (an empty box for none). */
    public static FlatIndex create(List<Vector33> points) {
        FlatIndex box = new FlatIndex();
        if (points != null) {
            for (Vector33 p : points) {
                box.add(new Point32(p));
            }
        }
        return box;
    }
}
