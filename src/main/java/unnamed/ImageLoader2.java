package unnamed;

import geometry.Locatable;
import geometry.Transform;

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

    public ImageLoader2() {
    }

    public ImageLoader2(String name) {
        this.name = name;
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
}
