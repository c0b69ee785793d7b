package unnamed;

import java.nio.file.Path;
import java.util.List;

/** The sources of a point-cloud build, the root of the disk they lie on and their number of points. */
public class SourcePaths {
    public final List<SourceEntry> files;
    public final Path root;
    public final long pointCount;

    public SourcePaths(List<SourceEntry> files, Path root) {
        this.files = files;
        this.root = root;
        pointCount = files == null ? 0 : files.stream().mapToLong(f -> f.pointCount).sum();
    }
}
