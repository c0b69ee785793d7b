package unnamed;

/** Counts the steps of a read, for its progress. */
public class SliderCounter {
    private int count;

    public int increment() {
        return ++count;
    }

    public int getCount() {
        return count;
    }
}
