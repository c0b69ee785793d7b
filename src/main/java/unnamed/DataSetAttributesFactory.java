package unnamed;

import java.nio.file.Path;

public final class DataSetAttributesFactory {
    private DataSetAttributesFactory() {
    }

    /** Attributes of a data set imported from {@code source} into {@code document}, with the file's role. */
    public static DataSetAttributes create(Path source, FileRole role, Document3 document) {
        Path stored = document != null && document.getPath() != null && source.isAbsolute()
                && source.startsWith(document.getPath().getParent()) ? document.getPath().getParent().relativize(source)
                        : source;
        return new DataSetAttributes(stored, role);
    }
}
