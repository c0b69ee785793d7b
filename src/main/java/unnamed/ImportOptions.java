package unnamed;

/** An imported object of the scene: a data set or one of its items. */
public abstract class ImportOptions extends Document2 {
}
