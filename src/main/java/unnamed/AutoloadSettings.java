package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** A profile's autoload folders, kept in its settings as one text, the folders split by {@code ;}. */
public class AutoloadSettings {

    private final List<Path> directories = new ArrayList<>();

    public AutoloadSettings(String folders) {
        for (String folder : folders.split(";")) {
            if (!folder.isBlank()) {
                directories.add(Paths.get(folder.trim()));
            }
        }
    }

    public List<Path> getDirectories() {
        return directories;
    }
}
