package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** The items the user can place, as files in the item folder of the open profile. */
public class Library {

    private final Path folder;

    public Library(Path folder) {
        this.folder = folder;
    }

    /** Each file under the item folder, by its folder and name; none where the folder can't be read. */
    public List<ItemSource> getSources() {
        List<ItemSource> sources = new ArrayList<>();
        if (!Files.isDirectory(folder)) {
            return sources;
        }
        try (Stream<Path> files = Files.walk(folder)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> sources.add(new ItemSource(
                    folder.relativize(file.getParent()).toString(), file.getFileName().toString())));
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return sources;
    }
}
