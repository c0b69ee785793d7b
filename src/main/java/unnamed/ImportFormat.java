package unnamed;

import java.io.File;

/** A file format the program imports: File > Import offers the registered ones. */
public interface ImportFormat {
    String getName();

    /** The file name extensions of the format, with their leading dots. */
    String[] getExtensions();

    boolean accepts(File file);

    /** Imports the file as a data set; null when it can't be read. */
    DataSet load(ImportedFile file);
}
