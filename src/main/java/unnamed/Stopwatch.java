package unnamed;

/** Times a step of work from its creation. */
public class Stopwatch {
    private final long start = System.currentTimeMillis();

    /** The milliseconds since the stopwatch was made. */
    public long elapsed() {
        return System.currentTimeMillis() - start;
    }
}
