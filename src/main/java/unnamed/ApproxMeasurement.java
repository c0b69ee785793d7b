package unnamed;

/** A measurement of a data set that is approximated (fitted) rather than exact. */
public abstract class ApproxMeasurement extends CollectionItem {
    protected ApproxMeasurement(String name, String description) {
        super(name, description);
    }
}
