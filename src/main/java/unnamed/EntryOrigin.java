package unnamed;

import java.nio.file.Path;

/** Where a listed file came from: its role (subscription, autoload, validation) and its folder. */
public record EntryOrigin(FileRole role, Path folder) {

    public FileRole getRole() {
        return role;
    }
}
