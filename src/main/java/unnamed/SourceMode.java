package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import geometry.Point32;

/**
 * Where a point-cloud build finds its sources: the container files given (E57), one point list (PTS), the point
 * files in the source folder (MULTI_SOURCE) or in the folders under it, one per station (LOCATORS).
 */
public enum SourceMode {
    E57, PTS, MULTI_SOURCE, LOCATORS;

    /** The sources the settings name, each registered in the builder's point index. */
    public List<SourceEntry> collectFiles(PointCloudBuilder builder, BuildSettings settings) {
        List<File> files = new ArrayList<>();
        try {
            switch (this) {
            case E57:
                if (settings.sources != null) {
                    settings.sources.forEach(s -> files.add(s.file()));
                } else {
                    files.add(settings.sourcePath.toFile());
                }
                break;
            case PTS:
                files.add(settings.sourcePath.toFile());
                break;
            default:
                try (Stream<java.nio.file.Path> paths = this == LOCATORS ? Files.walk(settings.sourcePath)
                        : Files.list(settings.sourcePath)) {
                    files.addAll(paths.map(java.nio.file.Path::toFile).filter(SourceMode::isPointFile).sorted()
                            .collect(Collectors.toList()));
                }
            }
            List<SourceEntry> entries = new ArrayList<>();
            for (File file : files) {
                SourceEntry entry = new SourceEntry(file, builder.findIndex(file.getName()));
                if (settings.attributeFilter == null || settings.attributeFilter.test(entry)) {
                    entries.add(entry);
                }
            }
            return entries;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean isPointFile(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".pts") || name.endsWith(".e57"));
    }

    /** The box around the points of {@code files}. */
    public FlatIndex bounds(List<SourceEntry> files, BuildSettings settings) {
        FlatIndex box = new FlatIndex();
        for (SourceEntry file : files) {
            try {
                file.read(p -> {
                    settings.place(p);
                    box.add(new Point32(p[0], p[1], p[2]));
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return box;
    }
}
