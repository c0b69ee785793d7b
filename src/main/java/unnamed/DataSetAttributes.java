package unnamed;

import java.nio.file.Path;

/** What a data set keeps of the file it was imported from. */
public class DataSetAttributes {
    public final Path source;
    public final FileRole role;
    public String label;
    /** The archive the data set was read from. */
    public byte[] data;
    public double linearDeflection;
    public double angularDeflection;
    public boolean modified;

    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DataSetAttributes(Path source, FileRole role) {
        this.source = source;
        this.role = role;
    }

    public void setAttribute(String key, Object value) {
        values.put(key, value);
    }

    public Object getAttribute(String key) {
        return values.get(key);
    }
}
