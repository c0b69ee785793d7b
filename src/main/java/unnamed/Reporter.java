/*
 * Carries what one archive read gave for the report. The source, type and document are fixed when
 * create builds it, and callers fill in the format, heading, geometry and label flag afterwards.
 */
package unnamed;

import java.nio.file.Path;

/** What was read from an archive, for the import report. */
public class Reporter {
    public final Path source;
    public final FileType type;
    public final Document3 document;
    public String format;
    public String heading;
    public String geometry;
    public boolean usesDataLabel;

    private Reporter(Path source, FileType type, Document3 document) {
        this.source = source;
        this.type = type;
        this.document = document;
    }

    public static Reporter create(Path source, FileType type, Document3 document) {
        return new Reporter(source, type, document);
    }

    @Override
    public String toString() {
        // Text fields that were never set print as null, and ", labelled" is added only when
        // usesDataLabel is true.
        return source + " (" + format + ", " + heading + ", " + geometry + (usesDataLabel ? ", labelled" : "") + ")";
    }
}
