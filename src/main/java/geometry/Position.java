package geometry;

/** A position in space, such as a station's place. */
public class Position extends Point32 {
    private static final long serialVersionUID = 1L;

    public Position(double x, double y, double z) {
        super(x, y, z);
    }
}
