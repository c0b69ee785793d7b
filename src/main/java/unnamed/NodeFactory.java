package unnamed;

import geometry.Point32;

/** Makes the sampled nodes of the model's surface. */
public class NodeFactory {

    /** The node at {@code point}. */
    public Gaussian create(Point32 point) {
        return new Gaussian((float) point.x, (float) point.y, (float) point.z);
    }
}
