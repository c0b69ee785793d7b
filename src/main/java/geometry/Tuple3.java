package geometry;

/** Three coordinates in double precision: a point or a direction. */
public interface Tuple3 {
    double getX();

    double getY();

    double getZ();
}
