package geometry;

/** Something with a position in space. */
public interface Locatable {
    double getX();

    double getY();

    double getZ();
}
