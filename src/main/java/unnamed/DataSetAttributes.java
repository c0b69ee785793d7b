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

    public DataSetAttributes(Path source, FileRole role) {
        this.source = source;
        this.role = role;
    }
}
