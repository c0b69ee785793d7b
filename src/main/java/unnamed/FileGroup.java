package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.stage.FileChooser;

/** The registry of import formats. */
public class FileGroup {
    public static final FileGroup GROUP = new FileGroup();

    /** The formats registered; the program's own archives first. */
    private final List<ImportFormat> formats = new CopyOnWriteArrayList<>(
            List.of(FileType.MSZ, FileType.MSZ2, FileType.VSZ));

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

    /**
     * The file chooser filters of the registered formats: one a format, led by one for every supported file when
     * {@code withAllSupported}, and ending with one for any file when {@code withAnyFile}.
     */
    public List<FileChooser.ExtensionFilter> getExtensionFilters(boolean withAllSupported, boolean withAnyFile) {
        List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
        List<String> all = new ArrayList<>();
        for (ImportFormat format : formats) {
            List<String> patterns = Arrays.stream(format.getExtensions()).map(e -> "*" + e).toList();
            all.addAll(patterns);
            filters.add(new FileChooser.ExtensionFilter(format.getName(), patterns));
        }
        if (withAllSupported && !all.isEmpty()) {
            filters.add(0, new FileChooser.ExtensionFilter("All supported files", all));
        }
        if (withAnyFile) {
            filters.add(new FileChooser.ExtensionFilter("All files", "*.*"));
        }
        return filters;
    }
}
