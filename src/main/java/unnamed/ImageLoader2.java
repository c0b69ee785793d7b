package unnamed;

import geometry.Locatable;
import geometry.Transform;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

import geometry.Point32;
import geometry.Vector3;
import storage.Config;
import storage.DataStore;
import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * An image or scan item of the project: its name, kind, type, title, label, note, count of shots, date, metadata
 * and stored image; as a station, its files (source, converted file, data folder), its conversion state, its pose
 * and the properties the tables show.
 */
public class ImageLoader2 {
    protected ConversionState state = ConversionState.UNCONVERTED;

    /** The data loaded from the item's file; dropped when the file changes. */
    protected Object cache;

    /** Whether the item differs from the one it stands for. */
    protected boolean stale;

    private String name = "";
    private String label = "";
    private UUID uid;
    private int index;
    private Path sourcePath;
    private Path filePath;
    private Path dataFolder;
    private PointType pointType = PointType.PANO;
    private Resolution resolution;
    private int childCount;
    private double[] pose;
    private double northAngle;
    private ImageLoader2 linkedLocator;
    private Color color = Color.WHITE;
    private String producerName = "";
    private Level level = new Level("");
    private boolean online = true;
    private boolean dirty;
    private Object output;
    private ItemStore store = new ItemStore();
    private final Map<ActionType, Object> values = new LinkedHashMap<>();
    private final Map<String, String> named = new LinkedHashMap<>();
    protected Object kind;
    protected Object type;
    protected String title;
    protected String note;
    protected int count;
    protected Date date = new Date();
    protected ChangeLog meta = new ChangeLog();
    protected ImageRecord record;
    private StoreSet stores;
    private Point32 position = new Point32();
    private GroupHost host;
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
        this.filePath = file;
        this.name = file.getFileName().toString();
    }

    /** Takes every value of {@code other}. */
    public void copyFrom(ImageLoader2 other) {
        state = other.state;
        cache = other.cache;
        name = other.name;
        label = other.label;
        uid = other.uid;
        index = other.index;
        sourcePath = other.sourcePath;
        filePath = other.filePath;
        dataFolder = other.dataFolder;
        pointType = other.pointType;
        resolution = other.resolution;
        childCount = other.childCount;
        pose = other.pose == null ? null : other.pose.clone();
        northAngle = other.northAngle;
        linkedLocator = other.linkedLocator;
        color = other.color;
        producerName = other.producerName;
        level = other.level;
        online = other.online;
        output = other.output;
        store = other.store;
        values.clear();
        values.putAll(other.values);
        named.clear();
        named.putAll(other.named);
        kind = other.kind;
        type = other.type;
        title = other.title;
        note = other.note;
        count = other.count;
        date = other.date;
        meta = other.meta;
        record = other.record;
    }

    /** Whether this item holds the same values as {@code other}. */
    public boolean isSyncedWith(ImageLoader2 other) {
        return state == other.state && name.equals(other.name) && label.equals(other.label)
                && Objects.equals(uid, other.uid) && Objects.equals(sourcePath, other.sourcePath)
                && Objects.equals(filePath, other.filePath) && Objects.equals(dataFolder, other.dataFolder)
                && pointType == other.pointType && resolution == other.resolution && childCount == other.childCount
                && Arrays.equals(pose, other.pose) && northAngle == other.northAngle
                && linkedLocator == other.linkedLocator && color.equals(other.color)
                && producerName.equals(other.producerName) && values.equals(other.values)
                && named.equals(other.named) && Objects.equals(kind, other.kind)
                && Objects.equals(type, other.type) && Objects.equals(title, other.title)
                && Objects.equals(note, other.note) && count == other.count;
    }

    /** Finds the item's file in its data folder; tells {@code messages} when it isn't there. */
    public boolean applyDestination(GroupedTextStore messages) {
        if (dataFolder != null && filePath != null && Files.exists(dataFolder.resolve(filePath.getFileName()))) {
            filePath = dataFolder.resolve(filePath.getFileName());
            return true;
        }
        if (messages != null) {
            messages.addEntry(name, String.valueOf(filePath));
        }
        return false;
    }

    /** Makes {@code path} the item's file, when it exists or {@code create} is set. */
    public boolean openFile(Path path, boolean create) {
        if (path == null || !(create || Files.exists(path))) {
            return false;
        }
        filePath = path;
        dataFolder = path.toAbsolutePath().getParent();
        cache = null;
        return true;
    }

    public Object resolveValue(ActionType key) {
        if (key == PropertyKey.NAME) {
            return name;
        }
        if (key == LocationKey.LOC_ID) {
            return uid;
        }
        if (key == LocationKey.LOC_STATUS) {
            return state;
        }
        return values.get(key);
    }

    public Stream<ActionType> propertyStream() {
        return values.keySet().stream();
    }

    /** Sets the value of {@code key}; with {@code add} a value already there is kept and the new one appended. */
    public boolean setPropertyValue(ActionType key, Object value, boolean add) {
        Object old = values.get(key);
        values.put(key, add && old != null ? old + ", " + value : value);
        stale();
        return true;
    }

    public String getProperty(String key) {
        return named.get(key);
    }

    /** Sets the named value {@code key}; with {@code add} a value already there is kept and the new one appended. */
    public void setNamedValue(String key, String value, boolean add) {
        String old = named.get(key);
        named.put(key, add && old != null ? old + ", " + value : value);
        stale();
    }

    /** Marks the item as differing from the one it stands for. */
    public void stale() {
        stale = true;
    }

    public boolean isStale() {
        return stale;
    }

    /** Gives the item a new identity. */
    public void initialize() {
        uid = UUID.randomUUID();
    }

    public boolean isLocation() {
        return pointType == PointType.POI;
    }

    public boolean isPhoto() {
        return pointType == PointType.PANO;
    }

    public boolean isInState(ConversionState[] states) {
        return Arrays.asList(states).contains(state);
    }

    public boolean isConverted() {
        return state != ConversionState.UNCONVERTED;
    }

    public boolean isHandpicked() {
        return false;
    }

    /** Places the item at {@code source}. */
    public boolean loadSource(Locatable source) {
        if (source == null) {
            return false;
        }
        Transform t = Coords.toTransform(pose);
        t.m03 = source.getX();
        t.m13 = source.getY();
        t.m23 = source.getZ();
        pose = Coords.fromTransform(t);
        return true;
    }

    public boolean loadSourceOrReset(Locatable source, boolean reset) {
        if (reset) {
            pose = null;
        }
        return loadSource(source);
    }

    /** Finds the item's file again in its data folder; true when it is there. */
    public boolean update(boolean force) {
        if (filePath == null || dataFolder == null) {
            return false;
        }
        Path moved = dataFolder.resolve(filePath.getFileName());
        if (force || !Files.exists(filePath)) {
            filePath = moved;
            cache = null;
        }
        return Files.exists(filePath);
    }

    public void register(Object owner, ItemStore store, Object parent) {
        this.store = store;
        store.register(this);
    }

    /** Makes the item's changes final. */
    public void commitChanges() {
        dirty = false;
        stale = false;
    }

    public ItemStore getStore() {
        return store;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public UUID getUid() {
        return uid;
    }

    /** Gives the item the identity {@code uid}, such as one derived from its source. */
    public void setUid(UUID uid) {
        this.uid = uid;
    }

    public int getIndex() {
        return index;
    }

    public ConversionState getState() {
        return state;
    }

    public Path getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(Path sourcePath) {
        this.sourcePath = sourcePath;
    }

    public Path getFilePath() {
        return filePath;
    }

    public Path getDataFolder() {
        return dataFolder;
    }

    public boolean setDataFolder(Path folder) {
        if (folder == null) {
            return false;
        }
        dataFolder = folder;
        return true;
    }

    /** The folder a processing run writes the item's data to. */
    public Path getTarget() {
        return dataFolder;
    }

    /** The file a processing run reads the item's data from. */
    public Path getOrigin() {
        return sourcePath;
    }

    public void setOutput(Object output) {
        this.output = output;
    }

    public PointType getPointType() {
        return pointType;
    }

    public void setPointType(PointType pointType) {
        this.pointType = pointType;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Level getLevel() {
        return level;
    }

    public double[] getPose() {
        return pose;
    }

    public void setTransform(double[] pose) {
        this.pose = pose;
    }

    public double getNorthAngle() {
        return northAngle;
    }

    public void setNorthAngle(double northAngle, boolean notify) {
        this.northAngle = northAngle;
        if (notify) {
            stale();
        }
    }

    public ImageLoader2 getLinkedLocator() {
        return linkedLocator;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public String getProducerName() {
        return producerName;
    }

    public Object getKind() {
        return kind;
    }

    /** The item's type: its point type where none is given. */
    public Object getType() {
        return type != null ? type : pointType;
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

    /** The item's stored image; where none is given, its image file's format and size, once its file is read. */
    public ImageRecord getRecord() {
        Dimension size = record == null && filePath != null ? ImageLoader.readSize(filePath.toFile()) : null;
        if (size != null) {
            record = new ImageRecord(new Image(getFormat().toString(), size));
        }
        return record;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageLoader2 && (o == this || Objects.equals(uid, ((ImageLoader2) o).uid) && uid != null);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Reads the item from {@code source} (its own file when null): its name, unless {@code itemName} is given, and
     * its placement ({@code transform}, sixteen numbers row by row), unless {@code placement} is given. False when the
     * file can't be read.
     */
    public boolean load(Path source, String itemName, Transform placement) {
        Path from = source != null ? source : filePath;
        Properties values = new Properties();
        try (Reader in = Files.newBufferedReader(from)) {
            values.load(in);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
        filePath = from;
        name = itemName != null ? itemName : values.getProperty("name", from.getFileName().toString());
        setTransform(placement != null ? placement : parseTransform(values.getProperty("transform")));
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

    /** The placement (the pose's sixteen values), identity while there is none. */
    public Transform readTransform() {
        double[] pose = getPose();
        return pose != null && pose.length == 16 ? new Transform(pose) : parseTransform(null);
    }

    /** True when the item's filePath or folder is missing. */
    public boolean isUnavailable() {
        return !Files.exists(filePath);
    }

    /** True for an item made of a folder of images. */
    public boolean isFolder() {
        return Files.isDirectory(filePath);
    }

    /** The folder of the item: its own folder, or the one holding its filePath. */
    public Path getDirectory() {
        return isFolder() ? filePath : filePath.toAbsolutePath().getParent();
    }

    /** The item's image files: those in its folder, by name, or its one filePath. */
    public List<Path> getImages() {
        if (!isFolder()) {
            return List.of(filePath);
        }
        Set<String> suffixes = Set.of(ImageIO.getReaderFileSuffixes());
        try (Stream<Path> files = Files.list(filePath)) {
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
        BufferedImage image = ImageLoader.load(filePath.toString());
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
        return ImageFormat.fromFile(filePath.toFile());
    }

    /** The image at full resolution. */
    public BufferedImage getSourceImage() {
        return getStoreSet().getStore(ImageKind.PRIMARY).fetch();
    }

    /** Bytes the images of {@code kinds} take in memory, from the size of the item's filePath. */
    public long getSize(ImageKind[] kinds) {
        Dimension size = ImageLoader.readSize(filePath.toFile());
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

    /** What the item holds: its point type. */
    public PointType getSettings() {
        return pointType;
    }

    /** The item's own filePath. */
    public Path getOutputFile() {
        return filePath;
    }

    /** The folder holding the item. */
    public Path getFolder() {
        return getDirectory();
    }

    public String getBaseName() {
        return FilenameUtils.getBaseName(name);
    }

    public Point32 getPoint() {
        return position;
    }

    /** Places the item at {@code position}, its orientation kept. */
    public void setPosition(Point32 position) {
        this.position = position;
    }

    /** The group the item was added to, or null. */
    public GroupHost getHost() {
        return host;
    }

    void setHost(GroupHost host) {
        this.host = host;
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
        Transform t = readTransform();
        return new Vector3(t.getElement(0, column), t.getElement(1, column), t.getElement(2, column));
    }

    public ModeFlags getModeFlags() {
        return modeFlags;
    }

    /** Places the item by {@code transform}: its pose takes the sixteen values. */
    public void setTransform(Transform transform) {
        double[] m = new double[16];
        for (int i = 0; i < 16; i++) {
            m[i] = transform.getElement(i / 4, i % 4);
        }
        setTransform(m);
        position = new Point32(transform.m03, transform.m13, transform.m23);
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

    /** The item's metadata: its name, without the file's extension. */
    public Metadata getMetadata() {
        Metadata metadata = new Metadata();
        metadata.put(MetadataKey.NAME, getBaseName());
        return metadata;
    }
}
