package unnamed;

import java.nio.file.Path;

/** Where converted station data goes: a folder. */
public class Sink {
    private final Path folder;

    public Sink(Path folder) {
        this.folder = folder;
    }

    public Path folder() {
        return folder;
    }
}
