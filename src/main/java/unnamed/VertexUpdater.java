package unnamed;

import geometry.Point32;

/** Told where each corner of a shape moved to while it is transformed. */
public interface VertexUpdater {
    void update(int index, Point32 position);
}
