package unnamed;

/** A point of a cross-section in the section plane's coordinates. */
public class PointSample {
    public final double u;
    public final double v;

    public PointSample(double u, double v) {
        this.u = u;
        this.v = v;
    }
}
