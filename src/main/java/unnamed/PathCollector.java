package unnamed;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/** Collects the paths of the files under a folder whose names end with a suffix. */
public class PathCollector extends SimpleFileVisitor<Path> {

    public final List<String> paths = new ArrayList<>();
    private final String suffix;

    public PathCollector(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        if (file.getFileName().toString().endsWith(suffix)) {
            paths.add(file.toString());
        }
        return FileVisitResult.CONTINUE;
    }
}
