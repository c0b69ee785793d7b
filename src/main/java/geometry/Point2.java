package geometry;

/** A point seen from above: its x and y. */
public interface Point2 {
    double getX();

    double getY();
}
