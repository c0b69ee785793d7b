package unnamed;

/** The tree of items a loader reads from a file. */
public class LoaderResult {
}
