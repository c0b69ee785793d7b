/*
 * Records a named state of a holder's object between two millisecond times, all set once in the
 * constructor except the hidden flag; the duration is worked out from the times, not stored.
 */
package unnamed;

/** A state of a holder's object over a time span (milliseconds): a name and description, and whether it is hidden. */
public class ObjectState {

    private final String name;
    private final String description;
    private final Holder holder;
    private final long startTime;
    private final long endTime;
    /**
     * False until setOccluded is called; this is the only field that can change after
     * construction.
     */
    private boolean occluded;

    public ObjectState(String name, String description, Holder holder, long startTime, long endTime) {
        this.name = name;
        this.description = description;
        this.holder = holder;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Holder getHolder() {
        return holder;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * For example, a start of 1000 and an end of 4000 give 3000.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public boolean isOccluded() {
        return occluded;
    }

    public void setOccluded(boolean occluded) {
        this.occluded = occluded;
    }
}
