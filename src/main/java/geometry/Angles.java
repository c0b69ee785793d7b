package geometry;

/** A direction as a heading about the vertical axis and a tilt, in degrees. */
public class Angles {
    public final double heading;
    public final double tilt;

    public Angles(double heading, double tilt) {
        this.heading = heading;
        this.tilt = tilt;
    }
}
