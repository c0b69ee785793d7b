package unnamed;

import java.nio.file.Path;

/** A project account: the key it is stored under and its folder. */
public class Account {

    private final int key;
    private final Path directory;

    public Account(int key, Path directory) {
        this.key = key;
        this.directory = directory;
    }

    public int getKey() {
        return key;
    }

    public Path getDirectory() {
        return directory;
    }
}
