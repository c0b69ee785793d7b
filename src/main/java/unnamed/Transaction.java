/*
 * Carries one transform of a holder in final fields set once by the constructor, along with an id,
 * a name, a timestamp, a duplicable flag and the span it applies over. getDuration works out the
 * span's length from its two ends.
 */
package unnamed;

import geometry.Matrix4;

/** A transaction of a holder: a transform applied from a start time to an end time (milliseconds). */
public class Transaction {

    private final String id;
    private final String name;
    private final Matrix4 transform;
    private final long timestamp;
    private final boolean duplicable;
    private final long startTime;
    private final long endTime;

    public Transaction(String id, String name, Matrix4 transform, long timestamp, boolean duplicable,
            long startTime, long endTime) {
        this.id = id;
        this.name = name;
        this.transform = transform;
        this.timestamp = timestamp;
        this.duplicable = duplicable;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Matrix4 getTransform() {
        return transform;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDuplicable() {
        return duplicable;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The constructor takes any two ends, so an end before the start gives a negative length;
     * start 1000 and end 4500 give 3500.
     */
    public long getDuration() {
        return endTime - startTime;
    }
}
