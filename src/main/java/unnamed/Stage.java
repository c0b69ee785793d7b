package unnamed;

/** A stage of a task: the part from {@code from} to {@code to} percent of its parent, counted in its steps. */
public class Stage {
    final float from;
    final float to;
    final int steps;
    private final ProgressCounter counter = new ProgressCounter();
    ItemTitle title;

    public Stage(float from, float to) {
        this(from, to, 1);
    }

    public Stage(float from, float to, int steps) {
        this.from = from;
        this.to = to;
        this.steps = steps;
    }

    /** The count of the stage's steps and its sub-stage in hand. */
    public ProgressCounter getCounter() {
        return counter;
    }
}
