package unnamed;

import java.nio.file.Path;
import java.util.List;

import geometry.Point32;

/** What a detection run looks for: its notices (BaseMessage) name it. */
public class DetectionTarget {
    /** The model's edges the run may use. */
    public List<Edge> seeds;
    /** The model's faces the run samples. */
    public List<MeshFace> faces;
    /** The picked point the run starts from, in {@link #document}. */
    public Point32 start;
    public Document3 document;
    public boolean allowSplit;
    public int depthLimit;
    /** Where the run writes its debug images and data; none where null. */
    public Path outputPath;
    /** The run's options (a {@link BuildOptions}). */
    public Object flagPredicate;
    /** The data-tree entry the made item goes under; the document's root where null. */
    public EntryHandle entry;
    /** The label pattern of the made item: {0} is its width in inches. */
    public String titleFormat;
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
