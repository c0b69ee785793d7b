package unnamed;

import geometry.Transform;

import java.io.IOException;
import java.io.InputStreamReader;

/** A loader of a scene file: what it is asked to load, where it reports, and what it loaded. */
public class BaseSceneLoader {
    protected LoaderRequest request = new LoaderRequest();
    /** The format heading read from the file. */
    protected String heading;
    /** The geometry kind read from the file. */
    protected String geometry;
    protected Reporter report;
    /** What was loaded, by key. */
    protected final PropertyMap results = new PropertyMap();
    protected String[] defaultColumns = new String[0];
    /** Applied to every object read, or null. */
    protected Transform transform;
    protected final PropertyMap materials = new PropertyMap();
    protected final PropertyMap images = new PropertyMap();

    private LoaderOptions options = new LoaderOptions();
    private final NodeOptions progress;
    private final LoaderResult root = new LoaderResult();

    public BaseSceneLoader() {
        this(null);
    }

    public BaseSceneLoader(NodeOptions progress) {
        this.progress = progress;
    }

    public LoaderOptions getOptions() {
        return options;
    }

    /** Takes the options, and the entry they name as the entry to load under. */
    public void setOptions(LoaderOptions options) {
        this.options = options;
        request.sourceEntry = options.entryHandle;
    }

    public PropertyMap getContents() {
        return results;
    }

    public PropertyMap getMaterials() {
        return materials;
    }

    public PropertyMap getImages() {
        return images;
    }

    public LoaderResult getRoot() {
        return root;
    }

    /** What is loaded without a licence: an empty tree. */
    public LoaderResult unlicensed() {
        return new LoaderResult();
    }

    /** Reads the scene from the buffer; this loader reads no format of its own. */
    public DataSet load(Buffer buffer) throws Exception {
        throw new LoaderException();
    }

    /** Skips a text part of the file. */
    public void ignoreReader(InputStreamReader reader) throws Exception {
        while (reader.read() != -1) {
            // skipped
        }
    }

    /** Counts the object about to be read and tells the progress. */
    protected void beforeRead(Buffer buffer, SliderCounter counter, String[] columns, LoaderOptions options)
            throws IOException {
        int count = counter.increment();
        if (progress != null && options.reportProgress && count % 1000 == 0) {
            progress.accept(progress.getProgress(), count + " objects");
        }
    }

    /** The number of points loaded. */
    protected int totalPoints;
}
