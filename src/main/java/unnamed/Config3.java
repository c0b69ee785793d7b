package unnamed;

/**
 * A loaded configuration of data blocks: its tree of groups, the document it lies in, and the load settings; and the
 * limits of the background work: how many items at most, how often it runs (ms) and its growth factor.
 */
public class Config3 {
    public static int limit;
    public static int interval;
    public static float factor;

    /** Scores at or below this are not wanted when results are required. */
    public static int scoreThreshold = 5;

    /** Items closer than this are wanted most by a strict query. */
    public static double minDistance = 1;

    private final Candidate root;
    private final Document3 document;

    public Config3(Candidate root, Document3 document) {
        this.root = root;
        this.document = document;
    }

    public Candidate getRoot() {
        return root;
    }

    public Document3 getDocument() {
        return document;
    }
}
