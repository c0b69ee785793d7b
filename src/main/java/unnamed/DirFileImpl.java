package unnamed;

import java.io.File;
import java.net.URI;

/** An "owned" {@link FileImpl}, as {@link FileFactory}'s owned variants hand it out. */
public class DirFileImpl extends FileImpl {
    private static final long serialVersionUID = 1L;

    public DirFileImpl(File file) {
        super(file);
    }

    public DirFileImpl(URI uri) {
        super(uri);
    }

    public DirFileImpl(File parent, String child) {
        super(parent, child);
    }

    public DirFileImpl(String name) {
        super(name);
    }

    public DirFileImpl(String parent, String child) {
        super(parent, child);
    }
}
