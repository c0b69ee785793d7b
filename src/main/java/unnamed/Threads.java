package unnamed;

/** An approximated measurement of a thread. */
public abstract class Threads extends ApproxMeasurement {
    protected Threads(String name, String description) {
        super(name, description);
    }
}
