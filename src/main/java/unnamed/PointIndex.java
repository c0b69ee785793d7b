/*
 * Numbers the names a build registers, in the order they first arrive, and looks them up, folding
 * case when asked. The synchronized methods share one list, so threads may register and look up at
 * once.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** The names a point-cloud build knows (its sources, the files of its output), each with its number. */
public class PointIndex {
    private final BuildSettings settings;
    private final boolean ignoreCase;
    private final List<String> names = new ArrayList<>();

    public PointIndex(BuildSettings settings, boolean ignoreCase) {
        this.settings = settings;
        this.ignoreCase = ignoreCase;
    }

    /**
     * With ignoreCase, "A.TXT" and "a.txt" share the key "a.txt" and so one number.
     */
    private String key(String name) {
        return ignoreCase ? name.toLowerCase() : name;
    }

    public synchronized void register(String name) {
        // A name already held keeps its first number, so the first name gets 0.
        if (!names.contains(key(name))) {
            names.add(key(name));
        }
    }

    /**
     * -1 where the name was never registered.
     */
    public synchronized int indexOf(String name) {
        return names.indexOf(key(name));
    }

    public synchronized int size() {
        return names.size();
    }

    /** Registers the files in {@code dir}. */
    public void scan(Path dir) throws IOException {
        // A null dir means the build's output folder.
        try (Stream<Path> files = Files.list(dir == null ? settings.outputDir : dir)) {
            files.forEach(f -> register(f.getFileName().toString()));
        }
    }
}
