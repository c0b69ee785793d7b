package geometry;

/** A pair of values: a point of a plane or screen, or a range from {@code x} to {@code y}. */
public class Angles {
    public double x;
    public double y;

    public Angles(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
