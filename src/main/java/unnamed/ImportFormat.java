package unnamed;

import java.io.File;

/** A file format the program imports: File > Import offers the registered ones. */
public interface ImportFormat {
    String getName();

    /** The file name extensions of the format, with their leading dots. */
    String[] getExtensions();

    boolean accepts(File file);

    /** Whether the format imports whole folders, with their sub-folders. */
    default boolean supportsSubfolders() {
        return false;
    }

    /** Whether the file's data can be placed by a transform on import. */
    default boolean supportsTransform(File file) {
        return accepts(file);
    }

    /** Whether the format's data can be placed by a transform at all. */
    default boolean isTransformCapable() {
        return true;
    }

    /** Whether the format has import options of its own. */
    default boolean hasOptions() {
        return false;
    }

    /** Imports the file as a data set; null when it can't be read. */
    DataSet load(ImportedFile file);
}
