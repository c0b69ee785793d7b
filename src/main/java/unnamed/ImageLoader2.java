package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import geometry.Transform;

/** An image item of the project: its file, its name and its placement, read from the item's properties file. */
public class ImageLoader2 {
    private Path file;
    private String name;
    private Transform transform;

    public ImageLoader2(Path file) {
        this.file = file;
        this.name = file.getFileName().toString();
    }

    /**
     * Reads the item from {@code source} (its own file when null): its name, unless {@code itemName} is given, and
     * its placement ({@code transform}, sixteen numbers row by row), unless {@code placement} is given. False when the
     * file can't be read.
     */
    public boolean load(Path source, String itemName, Transform placement) {
        Path from = source != null ? source : file;
        Properties values = new Properties();
        try (Reader in = Files.newBufferedReader(from)) {
            values.load(in);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
        file = from;
        name = itemName != null ? itemName : values.getProperty("name", from.getFileName().toString());
        transform = placement != null ? placement : parseTransform(values.getProperty("transform"));
        return true;
    }

    private static Transform parseTransform(String text) {
        Transform t = new Transform();
        t.setIdentity();
        if (text != null) {
            String[] parts = text.trim().split("\\s+");
            double[] values = new double[16];
            for (int i = 0; i < 16 && i < parts.length; i++) {
                values[i] = Double.parseDouble(parts[i]);
            }
            t.set(values);
        }
        return t;
    }

    /** The placement read by {@link #load}, identity before. */
    public Transform readTransform() {
        if (transform == null) {
            transform = parseTransform(null);
        }
        return transform;
    }

    public String getName() {
        return name;
    }

    /** True when the item's file or folder is missing. */
    public boolean isUnavailable() {
        return !Files.exists(file);
    }

    /** True for an item made of a folder of images. */
    public boolean isFolder() {
        return Files.isDirectory(file);
    }

    /** The folder of the item: its own folder, or the one holding its file. */
    public Path getDirectory() {
        return isFolder() ? file : file.toAbsolutePath().getParent();
    }

    /** The item's image files: those in its folder, by name, or its one file. */
    public List<Path> getImages() {
        if (!isFolder()) {
            return List.of(file);
        }
        Set<String> suffixes = Set.of(ImageIO.getReaderFileSuffixes());
        try (Stream<Path> files = Files.list(file)) {
            return files.filter(f -> {
                String n = f.getFileName().toString();
                return suffixes.contains(n.substring(n.lastIndexOf('.') + 1).toLowerCase());
            }).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Metadata getMetadata() {
        Metadata metadata = new Metadata();
        metadata.put(MetadataKey.NAME, name);
        return metadata;
    }
}
