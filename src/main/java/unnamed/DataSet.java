package unnamed;

/** An imported data set of the scene: an object that belongs to a parent object (its getParent). */
public class DataSet extends ImportOptions {
}
