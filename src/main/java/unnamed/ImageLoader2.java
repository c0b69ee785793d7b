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
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import storage.Config;
import storage.DataStore;

/**
 * An image or scan item of the project: its name, kind, type, title, label, note, count of shots, date, metadata
 * and stored image; its file, placement (read from the item's properties file), images in memory and tiling.
 */
public class ImageLoader2 {

    private String name = "";
    private String label = "";
    protected Object kind;
    protected Object type;
    protected String title;
    protected String note;
    protected int count;
    protected Date date = new Date();
    protected ChangeLog meta = new ChangeLog();
    protected ImageRecord record;
    private Path file;
    private Transform transform;
    private StoreSet stores;
    private int index;
    /** What the item holds; a panorama unless told otherwise. */
    private PointType settings = PointType.PANO;
    private Point32 origin = new Point32();
    private final ModeFlags modeFlags = new ModeFlags();
    private final PropertyMap properties = new PropertyMap();
    private String comment;
    private Displayable display;
    private Date modified;
    private boolean ready;
    private boolean enabled = true;
    private int rotation;
    private int alpha;
    private int colorMax;

    /** Names the descriptor file of a tiled image item. */
    public static final Namer NAMER = new Namer(".properties");

    /** Names files after an item, with or without the extension. */
    public static final class Namer {
        private final String extension;

        Namer(String extension) {
            this.extension = extension;
        }

        public String format(String name, boolean withExtension) {
            return withExtension ? name + extension : name;
        }
    }

    public ImageLoader2() {
    }

    public ImageLoader2(String name) {
        this.name = name;
    }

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

    public Object getKind() {
        return kind;
    }

    public Object getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public int getCount() {
        return count;
    }

    public Date getDate() {
        return date;
    }

    public ChangeLog getMeta() {
        return meta;
    }

    public ImageRecord getRecord() {
        return record;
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

    /** The item's title, or its name when it has none. */
    public static String titleOf(ImageLoader2 item) {
        return item.title != null ? item.title : item.getName();
    }

    public int getIndex() {
        return index;
    }

    public PointType getSettings() {
        return settings;
    }

    /** The item's own file. */
    public Path getOutputFile() {
        return file;
    }

    /** The folder holding the item. */
    public Path getFolder() {
        return getDirectory();
    }

    public String getBaseName() {
        return FilenameUtils.getBaseName(name);
    }

    public Point32 getOrigin() {
        return origin;
    }

    public Point32 getPoint() {
        return origin;
    }

    public Vector3 getXAxis() {
        return axis(0);
    }

    public Vector3 getYAxis() {
        return axis(1);
    }

    public Vector3 getZAxis() {
        return axis(2);
    }

    private Vector3 axis(int column) {
        double[] m = new double[16];
        readTransform().get(m);
        return new Vector3(m[column], m[4 + column], m[8 + column]);
    }

    public ModeFlags getModeFlags() {
        return modeFlags;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
        double[] m = new double[16];
        transform.get(m);
        origin = new Point32(m[3], m[7], m[11]);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColorMax(int colorMax) {
        this.colorMax = colorMax;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDisplay(Displayable display) {
        this.display = display;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Metadata getMetadata() {
        Metadata metadata = new Metadata();
        metadata.put(MetadataKey.NAME, name);
        return metadata;
    }
}
