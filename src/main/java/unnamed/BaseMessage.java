package unnamed;

/**
 * A notice about a detection run for the notification console: the run's target, the phase and outcome it reached,
 * the item it made, and its details.
 */
public abstract class BaseMessage {

    protected final DetectionTarget target;
    protected Phase phase;
    protected RunOutcome outcome;
    protected CollectionItem item;
    /** The threshold the run works with; shown where above 0. */
    protected double threshold;
    /** Details shown on request; null where there are none. */
    protected String text;

    protected BaseMessage(DetectionTarget target) {
        this.target = target;
    }

    /** The text of the notice, with the details where {@code includeDetails}. */
    public abstract String describe(boolean includeDetails);

    /** The kind of notice, as the console tells them apart. */
    public abstract int kind();

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public void setOutcome(RunOutcome outcome) {
        this.outcome = outcome;
    }

    public void setItem(CollectionItem item) {
        this.item = item;
    }
}
