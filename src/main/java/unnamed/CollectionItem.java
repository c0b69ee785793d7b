package unnamed;

/** An item of an imported data set. */
public class CollectionItem extends ImportOptions {
}
