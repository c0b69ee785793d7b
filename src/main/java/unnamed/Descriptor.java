package unnamed;

import java.nio.file.Path;

/** The name part of file and station names: the name without folder and extension. */
public final class Descriptor {
    private Descriptor() {
    }

    public static String parse(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        int dot = base.lastIndexOf('.');
        return dot > 0 ? base.substring(0, dot) : base;
    }

    public static Path baseName(Path fileName) {
        return fileName.resolveSibling(parse(fileName.getFileName().toString()));
    }
}
