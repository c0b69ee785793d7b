package unnamed;

import java.nio.file.Path;

/** A kind of file, known by its extension (with the leading dot, as in ".txt"). */
public class Descriptor {

    private final String extension;

    public Descriptor(String extension) {
        this.extension = extension;
    }

    /** Its name as a file name ends with it. */
    public String getName() {
        return extension;
    }

    public String getExtension() {
        return extension;
    }

    /** The name part of a file or station name: the name without folder and extension. */
    public static String parse(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        int dot = base.lastIndexOf('.');
        return dot > 0 ? base.substring(0, dot) : base;
    }

    public static Path baseName(Path fileName) {
        return fileName.resolveSibling(parse(fileName.getFileName().toString()));
    }
}
