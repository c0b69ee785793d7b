package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registry of import formats. */
public class FileGroup {
    public static final FileGroup GROUP = new FileGroup();

    private final List<ImportFormat> formats = new CopyOnWriteArrayList<>();

    public void add(ImportFormat format) {
        formats.add(format);
    }

    public List<ImportFormat> getFormats() {
        return formats;
    }

    /** The first registered format that accepts the file, or null. */
    public ImportFormat findFormat(File file) {
        for (ImportFormat format : formats) {
            if (format.accepts(file)) {
                return format;
            }
        }
        return null;
    }
}
