package unnamed;

/** Leads a stage through its sub-stages: each new title starts the next one. */
public class StageTracker {
    private final Stage parent;
    private final Stage[] stages;
    private int current = -1;

    public StageTracker(Stage parent, Stage[] stages) {
        this.parent = parent;
        this.stages = stages;
    }

    /** The sub-stage in hand, or null before the first title. */
    public Stage getStage() {
        return current < 0 ? null : stages[current];
    }

    /** Starts the next sub-stage under {@code title}; the last one stays. */
    public void setTitle(ItemTitle title) {
        if (current < stages.length - 1) {
            current++;
        }
        Stage stage = stages[current];
        stage.title = title;
        parent.getCounter().setStage(stage);
        Log.logger.info("{}", title);
    }
}
