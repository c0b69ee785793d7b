package unnamed;

import java.nio.file.Path;

/** What an album loads: the image files of a folder, by default the folder of the document's project. */
public class AlbumImport {
    private final Document3 document;
    private final Path folder;

    public AlbumImport(Document3 document, Path folder) {
        this.document = document;
        this.folder = folder;
    }

    /** The folder given, or the document's root folder. */
    public Path getFolder() {
        return folder != null ? folder : document.getRootPath();
    }
}
