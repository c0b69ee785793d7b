package unnamed;

import geometry.Point2;

/** Makes the queries of a view looking from {@code center}. */
public class QuerySource {
    private final Point2 center;

    public QuerySource(Point2 center) {
        this.center = center;
    }

    public Query createQuery(Document3 document) {
        return new Query("view at " + center, center);
    }
}
