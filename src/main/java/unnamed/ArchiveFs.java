package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A project archive opened as a file system of folders and files (a zip file underneath). */
public class ArchiveFs implements Closeable {
    private final FileSystem fs;

    /** Mounts the archive at {@code path}; with {@link FsOption#CREATE} a missing archive is created. */
    public ArchiveFs(Path path, FsOption... options) throws IOException {
        boolean create = Arrays.asList(options).contains(FsOption.CREATE);
        fs = FileSystems.newFileSystem(path, Map.of("create", String.valueOf(create)));
    }

    /** The path of the names given, from the archive's root. */
    public Path resolve(String... names) {
        return fs.getPath("/", names);
    }

    /** The archive's files, those of a folder before those of its sub-folders. */
    public List<Path> list(ListMode mode) throws IOException {
        try (Stream<Path> paths = Files.walk(resolve())) {
            return paths.filter(Files::isRegularFile)
                    .sorted(Comparator.comparingInt(Path::getNameCount).thenComparing(Path::toString))
                    .collect(Collectors.toList());
        }
    }

    public InputStream openRead(Path path) throws IOException {
        return Files.newInputStream(path);
    }

    /** A stream writing the file at {@code path}, its folders made as needed. */
    public OutputStream open(WriteMode mode, Path path) throws IOException {
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        return Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.WRITE);
    }

    /** Writes the archive back to its file. */
    @Override
    public void close() throws IOException {
        fs.close();
    }
}
