package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Collects the image files to import. */
public final class FileCollector {

    private FileCollector() {
    }

    /**
     * The image files in the folder of {@code input} (and in its sub-folders when {@code recursive}), each as an
     * item named after the file, whose copy goes to {@code output}.
     */
    public static List<FileEntry3> collect(Path input, boolean recursive, Path output) throws IOException {
        Path folder = Files.isDirectory(input) ? input : input.toAbsolutePath().getParent();
        try (Stream<Path> files = recursive ? Files.walk(folder) : Files.list(folder)) {
            return files.filter(Files::isRegularFile).filter(ImageFormat::accepts).sorted().map(file -> {
                ImageLoader2 item = new ImageLoader2(file.getFileName().toString());
                item.setSourcePath(file);
                item.initialize();
                return new FileEntry3(item, output.resolve(file.getFileName()));
            }).collect(Collectors.toList());
        }
    }
}
