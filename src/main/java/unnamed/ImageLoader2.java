package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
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
import storage.Config;
import storage.DataStore;

/** An image item of the project: its file, its name and its placement, read from the item's properties file. */
public class ImageLoader2 {
    private Path file;
    private String name;
    private Transform transform;
    private StoreSet stores;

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

    /** The item's image at each resolution, each loaded on demand. */
    public synchronized StoreSet getStoreSet() {
        if (stores == null) {
            stores = new StoreSet();
            for (ImageKind kind : new ImageKind[] {ImageKind.PRIMARY, ImageKind.SECONDARY, ImageKind.TERTIARY}) {
                stores.put(kind, new DataStore(() -> reduced(kind)));
            }
        }
        return stores;
    }

    private BufferedImage reduced(ImageKind kind) {
        BufferedImage image = ImageLoader.load(file.toString());
        if (kind.reduction == 1) {
            return image;
        }
        int w = Math.max(1, image.getWidth() / kind.reduction);
        int h = Math.max(1, image.getHeight() / kind.reduction);
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return result;
    }

    /** Keeps the item's images loaded while {@code provider} answers true. */
    public void setProvider(Config<BufferedImage> provider) {
        for (ImageKind kind : new ImageKind[] {ImageKind.PRIMARY, ImageKind.SECONDARY, ImageKind.TERTIARY}) {
            getStoreSet().getStore(kind).setProvider(provider);
        }
    }

    public void removeProvider(Config<BufferedImage> provider) {
        for (ImageKind kind : new ImageKind[] {ImageKind.PRIMARY, ImageKind.SECONDARY, ImageKind.TERTIARY}) {
            getStoreSet().getStore(kind).removeProvider(provider);
        }
    }

    public ImageFormat getFormat() {
        return ImageFormat.fromFile(file.toFile());
    }

    /** The image at full resolution. */
    public BufferedImage getSourceImage() {
        return getStoreSet().getStore(ImageKind.PRIMARY).fetch();
    }

    /** Bytes the images of {@code kinds} take in memory, from the size of the item's file. */
    public long getSize(ImageKind[] kinds) {
        Dimension size = ImageLoader.dimensionOf(file.toFile());
        long total = 0;
        for (ImageKind kind : kinds) {
            total += (long) (size.width / kind.reduction) * (size.height / kind.reduction) * 4;
        }
        return total;
    }

    public Metadata getMetadata() {
        Metadata metadata = new Metadata();
        metadata.put(MetadataKey.NAME, name);
        return metadata;
    }
}
