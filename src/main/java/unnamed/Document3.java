package unnamed;

import java.nio.file.Path;

/** A document of the workspace: its file and the importer of its on-demand objects. */
public class Document3 {
    private Path path;
    private ObjectImporter importer;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public ObjectImporter getImporter() {
        return importer;
    }

    public void setImporter(ObjectImporter importer) {
        this.importer = importer;
    }
}
