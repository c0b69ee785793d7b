package unnamed;

import java.io.File;
import java.net.URI;

/** The program's own {@link File}, as {@link FileFactory} hands it out. */
public class FileImpl extends File {
    private static final long serialVersionUID = 1L;

    public FileImpl(File file) {
        super(file.getPath());
    }

    public FileImpl(URI uri) {
        super(uri);
    }

    public FileImpl(File parent, String child) {
        super(parent, child);
    }

    public FileImpl(String name) {
        super(name);
    }

    public FileImpl(String parent, String child) {
        super(parent, child);
    }
}
