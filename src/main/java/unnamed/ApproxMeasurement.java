package unnamed;

import geometry.Vector33;

/** A measurement of a data set that is approximated (fitted) rather than exact. */
public abstract class ApproxMeasurement extends CollectionItem {
    protected ApproxMeasurement(String name, String description) {
        super(name, description);
    }

    /** Fits the measurement anew to its data. */
    public abstract void refresh();

    /** Point {@code index} of the fit, in world ({@code world}) or local coordinates; null where there is none. */
    public abstract Vector33 getPoint(int index, boolean world);

    public abstract LengthUnit getUnit();

    /** How far the fit reaches: its length along its points, in world or local coordinates. */
    public double estimatePosition(boolean world) {
        double length = 0;
        Vector33 previous = getPoint(0, world);
        for (int i = 1; previous != null; i++) {
            Vector33 next = getPoint(i, world);
            if (next != null) {
                Vector33 step = new Vector33(next);
                step.sub(previous);
                length += step.length();
            }
            previous = next;
        }
        return length;
    }

    /** The row of the point chosen in its table, or -1. */
    public abstract int getSelectedRow();
}
