package unnamed;

/** Counts the steps of a stage and knows which of its sub-stages is in hand. */
public class ProgressCounter {
    private int max;
    private ItemTitle title;
    private Stage stage;

    /** The sub-stage in hand, or null while there is none. */
    public Stage getStage() {
        return stage;
    }

    void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** Names the step in hand. */
    public void setTitle(ItemTitle title) {
        this.title = title;
        Log.logger.debug("{} (of {})", title, max);
    }
}
