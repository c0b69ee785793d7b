package unnamed;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import geometry.Matrix4;
import geometry.Transform;

/**
 * An item of a data set: a named entry with a description, exported as a row of its properties. Placed in a
 * document, it has the box around it and the quantity (of points) it weighs; a global item belongs everywhere, an
 * unplaced item has no place yet.
 */
public abstract class CollectionItem extends ImportOptions implements Item {

    /** Whether items are shown with their details open. */
    public static boolean expanded;

    private String description;

    /** Whether solids draw their committed items' overlays over their own. */
    public static boolean SHOW_OVERLAY;

    /** The item's geometry as the 3D view draws it (a mesh), or null. */
    protected Object data;
    private ShapeImage texture;

    protected long id;
    protected int classId;
    protected long groupId;
    protected Date creationDate = new Date();
    protected Date lastModifiedDate;
    protected String srcLocatorName;
    private java.io.File source;
    protected String specificData;
    protected String siteNodePath;
    protected String attachedFile;
    protected String hyperlink;
    protected String comments;
    protected int creatorId;
    protected String creatorName;
    protected ChangeLog metadata = new ChangeLog();
    protected boolean commentEditingAllowed;
    protected boolean pickingContributor;
    protected boolean displayedByDefault = true;
    protected boolean displayedInPovView = true;
    protected boolean displayedInTopView = true;
    protected boolean displayedIn3D = true;
    /** The figures of the item's report, as fractions. */
    protected double coverage;
    protected double density;
    protected double overlap;
    private Color color;
    private final PropertyMap properties = new PropertyMap();
    private boolean finished;

    /** The id the next item made takes: above every id given out or read back in this session. */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /** A new item, under an id of its own, which keys its row of the project's records. */
    protected CollectionItem(String name, String description) {
        super(name);
        this.description = description;
        this.id = NEXT_ID.getAndIncrement();
    }

    /** An item of the project's records, under its id. */
    protected CollectionItem(long id, String name) {
        this(name, null);
        setId(id);
    }

    /** Gives the item the id it was saved under; items made after take ids above it. */
    public void setId(long id) {
        this.id = id;
        NEXT_ID.accumulateAndGet(id + 1, Math::max);
    }

    /** The name an unnamed item takes from its place (0-based) in its list. */
    public static String defaultName(int index) {
        return String.valueOf(index + 1);
    }

    public String getDescription() {
        return description;
    }

    /** The key shared by all items of one type; items are grouped by it on export. */
    public String getTypeKey() {
        return getClass().getSimpleName();
    }

    /** The titles of the properties this item exports, in their order. */
    public Map<ActionType, String> getPropertyLabels() {
        Map<ActionType, String> labels = new LinkedHashMap<>();
        labels.put(PropertyKey.NAME, PropertyKey.NAME.name());
        labels.put(PropertyKey.COMMENT, PropertyKey.COMMENT.name());
        return labels;
    }

    /** The values of the properties this item exports, as text fit for one field of a line. */
    public Map<ActionType, String> getPropertyValues() {
        Map<ActionType, String> values = new LinkedHashMap<>();
        values.put(PropertyKey.NAME, CollectionUtils.sanitize(getName()));
        values.put(PropertyKey.COMMENT, CollectionUtils.sanitize(Objects.toString(getDescription(), "")));
        return values;
    }

    public boolean hasHeader() {
        return !getPropertyLabels().isEmpty();
    }

    /** The column titles of this item type's header file. */
    public List<String> getHeaderColumns() {
        return new ArrayList<>(getPropertyLabels().values());
    }

    /** Writes this item's row of the header file: its property values, tab-separated. */
    public void writeHeaderRow(BufferedWriter writer) throws IOException {
        List<String> values = MapPropertyWriter.valuesOf(getPropertyLabels().keySet(), getPropertyValues());
        writer.write(CollectionUtils.join("\t", values) + "\n");
    }

    public boolean hasComment() {
        return !CollectionUtils.isBlank(getDescription());
    }

    /** Writes this item's row of the comment file: its name and its description on one line. */
    public void writeCommentRow(BufferedWriter writer) throws IOException {
        writer.write(getName() + "\t" + CollectionUtils.normalize(Objects.toString(getDescription(), "")) + "\n");
    }

    /** Writes this item to a binary dump: its type key and name. */
    public void writeBinary(BinaryWriter out, Transform transform) throws IOException {
        out.writeUTF(getTypeKey());
        out.writeUTF(getName());
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return getName();
    }

    public int getClassId() {
        return classId;
    }

    public long getGroupId() {
        return groupId;
    }

    /** The number of the item's group. */
    public long getGroupNumber() {
        return groupId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getSrcLocatorName() {
        return srcLocatorName;
    }

    public String getSpecificData() {
        return specificData;
    }

    public String getSiteNodePath() {
        return siteNodePath;
    }

    public String getAttachedFile() {
        return attachedFile;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public String getComments() {
        return comments;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public ChangeLog getMetadata() {
        return metadata;
    }

    public boolean isCommentEditingAllowed() {
        return commentEditingAllowed;
    }

    public boolean isPickingContributor() {
        return pickingContributor;
    }

    public boolean isDisplayedByDefault() {
        return displayedByDefault;
    }

    public boolean isDisplayedInPovView() {
        return displayedInPovView;
    }

    public boolean isDisplayedInTopView() {
        return displayedInTopView;
    }

    public boolean isDisplayedIn3D() {
        return displayedIn3D;
    }

    public double getCoverage() {
        return coverage;
    }

    public double getDensity() {
        return density;
    }

    public double getOverlap() {
        return overlap;
    }

    /** The item's description; with {@code full}, after its name. */
    public String describe(boolean full) {
        String text = description == null ? "" : description;
        return full ? getName() + ": " + text : text;
    }

    protected Document3 document;
    protected FlatIndex index;
    protected int quantity = 1;
    protected boolean global;
    protected boolean unplaced;

    public Document3 getDocument() {
        return document;
    }

    /** The box around the item. */
    public FlatIndex getBounds() {
        return index;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isUnplaced() {
        return unplaced;
    }

    public void setName(String name, boolean notify) {
        setName(name);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color, boolean notify, boolean inherit) {
        this.color = color;
    }

    public void setCreated(Date created) {
        this.creationDate = created;
    }

    public void setUpdated(Date updated, boolean notify) {
        this.lastModifiedDate = updated;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    public void setProperty(String key, Object value, boolean notify) {
        properties.put(key, value);
    }

    /** Puts the item in the group (data set) with the id. */
    public void setDataSetId(long groupId) {
        this.groupId = groupId;
    }

    /** Marks the item as complete. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    private boolean locked;
    private boolean hidden;
    private Messages details;

    /** The name the item is shown under. */
    public String getLabel() {
        return getTitle();
    }

    public boolean isLocked() {
        return locked;
    }

    /** Locks the item against edits; the flags say whether to notify and to lock its parts too. */
    public void setLocked(boolean locked, boolean notify, boolean all) {
        this.locked = locked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden, boolean notify, boolean all) {
        this.hidden = hidden;
    }

    /** The note on the item; null where it has none. */
    public Messages getDetails() {
        return details;
    }

    public void setNote(String note) {
        details = note == null ? null : new Messages(null, note);
    }

    public Object getData() {
        return data;
    }

    /** Builds the item's geometry anew: the base has none of its own and only marks the item updated. */
    public void rebuild() {
        updateGeometry();
    }

    /** Takes the item's changed geometry: it is marked updated. */
    public void updateGeometry() {
        setUpdated(new Date(), false);
    }

    /** Tells the views the item changed. */
    public void refresh() {
        setUpdated(new Date(), true);
        focus();
    }

    /** The item's placement as a matrix. */
    public Matrix4 getMatrix() {
        return getMatrix(getProperties());
    }

    public void setFlag(String key, boolean on) {
        properties.put(key, on);
    }

    public void setTitle(String title) {
        properties.put("title", title);
    }

    public void setRefName(String refName) {
        properties.put("refName", refName);
    }

    public ShapeImage getTexture() {
        return texture;
    }

    public void setTexture(ShapeImage texture, boolean notify) {
        this.texture = texture;
        setUpdated(new Date(), notify);
    }

    public void setDescription(String description, boolean notify, boolean undoable) {
        this.description = description;
        setUpdated(new Date(), notify);
    }

    /** Places the item at {@code placement} moved by the offset; {@code notify} tells the views. */
    public void place(Transform placement, Object context, double offsetX, double offsetY, double offsetZ,
            boolean notify) {
        Transform t = new Transform();
        t.set(placement);
        Transform shift = MatrixOps.identity();
        shift.setTranslation(new org.jogamp.vecmath.Vector3d(offsetX, offsetY, offsetZ));
        t.mul(shift);
        setTransform(t, getProperties());
        setUpdated(new Date(), notify);
    }

    /** The file the item was read from, or null. */
    public java.io.File getSource() {
        return source;
    }

    public void setSource(java.io.File source) {
        this.source = source;
    }

    /** The value kept under {@code key} among the item's properties, or null. */
    public Object getAttribute(String key) {
        return properties.get(key);
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The ticker that keeps the model's faces lying in the item, for items that are solids; null for the others.
     */
    public Ticker buildTicker(List<MeshFace> faces, List<Edge> edges, boolean allowGrowth, int maxCount) {
        if (!(this instanceof SolidOperand) || faces == null) {
            return null;
        }
        Ticker ticker = new Ticker() {
            @Override
            public String toString() {
                return getResult().size() + " / " + faces.size();
            }
        };
        ticker.compute(faces, List.of((SolidOperand) this), List.of(), false, 0, Double.MAX_VALUE);
        return ticker;
    }

    /** Marks the item modified by a change of kind {@code type}: its last-modified date takes the time. */
    public void markModified(ModificationType type, boolean notify) {
        setUpdated(new Date(), notify);
    }

    /** Takes the label that {@code edit} gives the item, if any. */
    public void applyEdit(LabelEdit edit) {
        ItemTitle title = edit.get(this);
        if (title != null) {
            setName(title.toString(), true);
        }
    }
}
