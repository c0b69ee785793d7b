package unnamed;

import geometry.Point2;

/**
 * What a view asks for: items scored by how large they look from its centre (1000 times their radius over their
 * distance, 1000 and more when the centre lies within them). In strict mode, items closer than the configuration's
 * minimum distance are wanted most.
 */
public class Query {
    private final String name;
    private final Point2 center;
    private boolean strict;

    public Query(String name, Point2 center) {
        this.name = name;
        this.center = center;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public boolean hasMinDistance() {
        return strict;
    }

    public boolean isValid() {
        return center != null;
    }

    public String getName() {
        return name;
    }

    public Point2 getCenter() {
        return center;
    }

    public int score(FlatIndex index) {
        double distance = VectorMath.distance(center, index.getPosition());
        return (int) Math.min(Integer.MAX_VALUE, 1000 * index.getRadius() / Math.max(distance, 1e-9));
    }

    /** Whether the items within {@code profile} may score above {@code threshold}. */
    public boolean accepts(FlatIndex profile, int threshold) {
        return FlatIndex.isValid(profile) && score(profile) > threshold;
    }
}
