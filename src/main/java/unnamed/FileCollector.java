/*
 * Turns a folder of images into import entries and writes one tiled image's result as a Java
 * properties file. collect scans the folder that holds the input, keeps the regular files that
 * ImageFormat accepts, sorts them, and pairs each new item with a target path under the output
 * folder. writeResult does not depend on collect: it turns each argument into a string property
 * and stores them all in one file.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import geometry.Transform;
import imaging.ColorProfile;

/** Collects the image files to import. */
public final class FileCollector {

    private FileCollector() {
    }

    /**
     * The image files in the folder of {@code input} (and in its sub-folders when {@code recursive}), each as an
     * item named after the file, whose copy goes to {@code output}.
     */
    public static List<FileEntry3> collect(Path input, boolean recursive, Path output) throws IOException {
        // When input is a file, the parent of its absolute path is scanned, so giving one image
        // imports every accepted image beside it.
        Path folder = Files.isDirectory(input) ? input : input.toAbsolutePath().getParent();
        // The directory stream is closed by try-with-resources. Files.walk goes down every depth
        // and includes the folder itself, which the regular-file filter then drops; Files.list
        // gives only direct children.
        try (Stream<Path> files = recursive ? Files.walk(folder) : Files.list(folder)) {
            // Paths are sorted by their natural order, so the same folder yields the same list
            // order on every run.
            return files.filter(Files::isRegularFile).filter(ImageFormat::accepts).sorted().map(file -> {
                ImageLoader2 item = new ImageLoader2(file.getFileName().toString());
                item.setSourcePath(file);
                // A name-based UUID of the normalized absolute path gives a file the same UID on
                // every collect; "a/./b.jpg" and "a/b.jpg" get one UID.
                item.setUid(UUID.nameUUIDFromBytes(file.toAbsolutePath().normalize().toString()
                        .getBytes(StandardCharsets.UTF_8)));
                // Only the file name is kept, so files sharing a name in different sub-folders get
                // the same target.
                return new FileEntry3(item, output.resolve(file.getFileName()));
            }).collect(Collectors.toList());
        }
    }

    /**
     * Writes to {@code file} the result of tiling the image {@code index}: its name, placement (sixteen numbers row by
     * row), sizes, tiling and display values; {@code source} and {@code note} only when given.
     */
    public static void writeResult(int index, Resolution resolution, Path file, String name, Transform transform,
            Dimension size, Dimension outputSize, int rowCount, int marginX, double threshold, int count,
            boolean ready, String group, String tag, int rotation, int mode, int alpha, String comment,
            String displayTag, int quality, String title, Date modified, String source, PointType settings,
            String stem, ColorProfile profile, String note) {
        Properties values = new Properties();
        StringBuilder matrix = new StringBuilder();
        // Index i gives row i/4 and column i%4, so i=6 writes element (1,2); the trailing space is
        // trimmed when stored.
        for (int i = 0; i < 16; i++) {
            matrix.append(transform.getElement(i / 4, i % 4)).append(' ');
        }
        values.setProperty("index", String.valueOf(index));
        values.setProperty("resolution", resolution.name());
        values.setProperty("name", name);
        values.setProperty("transform", matrix.toString().trim());
        values.setProperty("size", size.width + " " + size.height);
        values.setProperty("outputSize", outputSize.width + " " + outputSize.height);
        values.setProperty("rowCount", String.valueOf(rowCount));
        values.setProperty("marginX", String.valueOf(marginX));
        values.setProperty("threshold", String.valueOf(threshold));
        values.setProperty("count", String.valueOf(count));
        values.setProperty("ready", String.valueOf(ready));
        // Properties rejects null values, so group, tag, comment, displayTag, title and stem must
        // be non-null; only source and note may be absent.
        values.setProperty("group", group);
        values.setProperty("tag", tag);
        values.setProperty("rotation", String.valueOf(rotation));
        values.setProperty("mode", String.valueOf(mode));
        values.setProperty("alpha", String.valueOf(alpha));
        values.setProperty("comment", comment);
        values.setProperty("displayTag", displayTag);
        values.setProperty("quality", String.valueOf(quality));
        values.setProperty("title", title);
        // Stored as milliseconds since the epoch.
        values.setProperty("modified", String.valueOf(modified.getTime()));
        // String.valueOf writes "null" when settings is null instead of failing.
        values.setProperty("settings", String.valueOf(settings));
        values.setProperty("stem", stem);
        values.setProperty("profile", profile.name());
        if (source != null) {
            values.setProperty("source", source);
        }
        if (note != null) {
            values.setProperty("note", note);
        }
        try (Writer out = Files.newBufferedWriter(file)) {
            values.store(out, null);
        } catch (IOException e) {
            // Write failures reach the caller unchecked, since the method declares no IOException.
            throw new UncheckedIOException(e);
        }
    }
}
