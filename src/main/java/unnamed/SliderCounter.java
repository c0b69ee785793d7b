package unnamed;

/** A counter: of the steps of a read, for its progress, or of the rows of a slider panel, for the next free one. */
public class SliderCounter {
    private int count;

    public SliderCounter() {
    }

    public SliderCounter(int count) {
        this.count = count;
    }

    public int increment() {
        return ++count;
    }

    public int getCount() {
        return count;
    }

    public int getValue() {
        return count;
    }

    public void setValue(int value) {
        count = value;
    }
}
