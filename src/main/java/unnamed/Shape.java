package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Direction3;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/**
 * A measurement shape: its name, its category (the tag its group settings test), its rate and its named
 * properties (such as the tag that pairs it with another shape).
 * <p>
 * It is also the base of the shapes drawn in the 3D view (prism, section box, sphere, cylinder, surface, panel):
 * the workspace and document it belongs to, its type id, its scene branch and 2D overlay, its property keys and
 * values, and the state it saves and reads back (text lines and binary), each hook under one name that the
 * shapes override.
 */
public abstract class Shape implements Reference, ParentShape {

    /** The names of the rendering entries a shape may take, and the value of each, from the fitting settings. */
    public static String[] entryNames;
    public static String[] entryValues;
    public static String defaultEntryName;

    /** Separates a key from its value in the text lines of {@link #getInfoLines}. */
    public static final String LINE_SEPARATOR = ":";
    private static final String NAME_KEY = "name";
    private static final String CATEGORY_KEY = "category";
    private static final String NOTES_KEY = "notes";
    private static final String INFO_KEY = "info";

    protected String name;
    protected String category;
    protected double rate;
    protected final PropertyMap properties = new PropertyMap();

    /** The key the shape's own settings ({@link ShapeSettings}) are kept under in its properties. */
    public static final String SETTINGS_KEY = "settings";
    /** The key a saved state keeps the shape's frame under. */
    public static final String SOLID_KEY = "solid";
    /** The key the shape's label style ({@link LabelStyle}) is kept under in its properties. */
    public static final String LABEL_STYLE_KEY = "labelStyle";
    /** The key the shape's image mapping ({@link ImageMapping}) is kept under in its properties. */
    public static final String RENDER_KEY = "render";
    /** The key the shape's export settings ({@link ExportSettings}) are kept under in its properties. */
    public static final String EXPORT_KEY = "export";

    protected Workspace workspace;
    protected Document3 document;
    protected boolean locked;
    /** Whether the shape's creation is finished: its stages are done, or it was placed or read back. */
    protected boolean created;

    /** The frame the shape was placed on, and the frame of the solid built from it (null until built). */
    protected SolidBuilder baseSolid;
    protected SolidBuilder solid;
    protected boolean solidBuilt;
    /** The settings and stored values the shape was bound to (see {@link #bind}). */
    protected PropertyMap context;
    protected double width;
    protected double depth;
    protected float displayRadius;
    protected List<Vector33> controlPoints = new ArrayList<>();
    /** The shape's edit state, and the state it starts in and returns to on a reset. */
    protected int state;
    protected int initialState;
    protected boolean primary = true;
    protected boolean selected;
    protected boolean hovered;
    protected boolean pickable = true;
    protected boolean modified;
    protected int variant;
    protected int displayMode;
    protected Color color = Color.ORANGE;
    protected final Transform sceneTransform = new Transform();
    /** A section's height, its offset from its plane, whether its outline is closed, and its label's height. */
    protected double height;
    protected double offset;
    protected boolean closed;
    protected float heightScale;
    protected List<String> labelText = new ArrayList<>();
    /** The outline being edited, the outline shown while editing, and the outline last committed. */
    protected List<Vector33> savedVertices;
    protected List<Vector33> workingVertices;
    protected List<Vector33> sourceVertices;
    /** The corner under the pointer and the corner being moved (-1: none). */
    protected int highlightIndex = -1;
    protected int activeIndex = -1;
    /** The images shown on the shape. */
    protected final List<ShapeImage> images = new ArrayList<>();
    /** The face fitted to the shape's outline (by {@link #updateGeometry}). */
    protected SurfaceMesh fittedSurface;
    private static final AtomicLong NEXT_UID = new AtomicLong();
    private final long uid = NEXT_UID.incrementAndGet();
    private final List<Runnable> changeListeners = new ArrayList<>();

    protected Shape() {
    }

    protected Shape(Workspace workspace, Document3 document) {
        this.workspace = workspace;
        this.document = document;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Sets the name; with {@code notify} the shape's listeners hear of it. */
    public void setName(String name, boolean notify) {
        this.name = name;
        if (notify) {
            notifyChanged();
        }
    }

    /** The shape's identifier: its type id and name, unique within a document. */
    public String getIdentifier() {
        return getTypeId() + ":" + (name == null ? "" : name);
    }

    public String getDescription() {
        return getDisplayName();
    }

    public String getCategory() {
        return category;
    }

    public double getRate() {
        return rate;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public Document3 getDocument() {
        return document;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getType() {
        return getTypeName();
    }

    /** The measured value of field {@code key} as text. */
    public String getValueText(String key) {
        return getMeasurement(key);
    }

    /** The status of field {@code key}: 1 within its range, 0 near its limit, -1 out of it or not measured. */
    public int getStatusCode(String key) {
        return getIntProperty(key);
    }

    /** The whole-number property {@code key}; -1 where it has none. */
    public int getIntProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number number ? number.intValue() : -1;
    }

    /** The name the ranges of the shape's fields are kept under: its category. */
    public String getRangeName() {
        return category;
    }

    /** Whether the shape is shown in view mode {@code viewMode}. */
    public boolean isActiveAt(int viewMode) {
        return displayMode == viewMode;
    }

    /** The shape's state in view mode {@code viewMode}; -1 where it is not shown in it. */
    public int getStateAt(int viewMode) {
        return isActiveAt(viewMode) ? state : -1;
    }

    /** Unlocks ({@code enabled}) or locks the shape; with {@code notify} its listeners hear of it. */
    public void setEnabled(boolean enabled, boolean notify) {
        locked = !enabled;
        if (notify) {
            notifyChanged();
        }
    }

    /** Whether other shapes share this one's name, as a group it heads. */
    public boolean isGroup() {
        List<Shape> shapes = AppSettings.findByName(name);
        return shapes != null && shapes.size() > 1;
    }

    /** Folds the group into this shape: it alone of the shapes of its name stays selected. */
    public void collapse() {
        List<Shape> shapes = AppSettings.findByName(name);
        if (shapes != null) {
            for (Shape shape : shapes) {
                shape.setSelected(shape == this);
            }
        }
        notifyChanged();
    }

    /** The icon of the shape's kind, {@code size} times 8 pixels square; null where there is none. */
    public javax.swing.Icon getIcon(byte size) {
        return IconLoader.loadIcon("shapes", getKind(), 8 * size);
    }

    /** The shape's stored values, by key. */
    public PropertyMap getConfig() {
        return properties;
    }

    /** Calls the shape's public method {@code methodName} with {@code args}; null where it has none. */
    public Object call(String methodName, String... args) {
        PropertyAccessor accessor = new PropertyAccessor(methodName, this);
        return accessor.accepts(this, (Object[]) args) != null ? accessor.apply((Object[]) args) : null;
    }

    /** The shape's type id: the code its tool's mode button carries and the id it is saved and read back under. */
    public abstract int getTypeId();

    public String getTypeName() {
        return getClass().getSimpleName();
    }

    public String getDisplayName() {
        return name != null && !name.isEmpty() ? name : getTypeName();
    }

    /** Rebuilds the shape's geometry from its defining values; the base notes whether its solid is built. */
    public void rebuildGeometry() {
        solidBuilt = solid != null;
    }

    /** The shape's properties for a sheet: the parent's values, the shape's own settings and its label's style. */
    public PropertyMap createProperties(String sheetName, PropertyMap parent) {
        PropertyMap map = new PropertyMap();
        if (parent != null) {
            map.putAll(parent);
        }
        map.put(SETTINGS_KEY, new ShapeSettings());
        map.put(LABEL_STYLE_KEY, new LabelStyle());
        map.put(RENDER_KEY, new ImageMapping());
        map.put(EXPORT_KEY, new ExportSettings());
        return map;
    }

    /** The kind the shape was made as: its class's (a shape that tells its variants apart gives its own). */
    public String getKind() {
        return getClass().getSimpleName();
    }

    /** Lays the shape on a cut plane with a size, and rebuilds it. */
    public void setCutPlane(SolidBuilder plane, double width, double height) {
        baseSolid = new SolidBuilder(plane);
        this.width = width;
        this.height = height;
        rebuildGeometry();
    }

    /** The plane the shape is cut on: a copy of its base frame. */
    public SolidBuilder getCutPlane() {
        return baseSolid == null ? null : new SolidBuilder(baseSolid);
    }

    /** The shape's frames by index: 0 its base frame, 1 its built solid's. */
    public SolidBuilder getSolid(int index) {
        return index == 0 ? baseSolid : solid;
    }

    /** The corners of the shape's base and top outlines: for a flat shape both its outline. */
    public List<Vector33> getBaseVertices() {
        return savedVertices;
    }

    public List<Vector33> getTopVertices() {
        return savedVertices;
    }

    /** A copy of an outline corner, or null. */
    public Vector33 vertexAt(int index) {
        return savedVertices == null || index < 0 || index >= savedVertices.size() ? null
                : new Vector33(savedVertices.get(index));
    }

    /** The outline's corners as world points (null for none). */
    public List<Point32> drawVertices(List<Vector33> vertices) {
        if (vertices == null) {
            return null;
        }
        List<Point32> points = new ArrayList<>(vertices.size());
        for (Vector33 v : vertices) {
            points.add(new Point32(v));
        }
        return points;
    }

    /**
     * Moves the corner being edited to where the pick ray (from {@code near} towards {@code far}) meets
     * {@code plane}; false where no corner is being edited, the shape is locked or the ray misses.
     */
    public boolean handleSelection(Settings2 settings, SolidBuilder plane, Point32 near, Point32 far,
            boolean snap) {
        if (locked || plane == null || savedVertices == null || activeIndex < 0
                || activeIndex >= savedVertices.size()) {
            return false;
        }
        Point32 hit = VectorMath.intersectPlane(plane.getOrigin(), plane.getNormal(), new Vector33(near),
                new Vector3(far.x - near.x, far.y - near.y, far.z - near.z));
        if (hit == null) {
            return false;
        }
        savedVertices.set(activeIndex, new Vector33(hit));
        return true;
    }

    /** Keeps the edited outline as the committed one. */
    public void commit() {
        sourceVertices = savedVertices == null ? null : new ArrayList<>(savedVertices);
    }

    /** Shows the edited outline; with {@code notify} the shape's listeners hear of it. */
    public void updateOutline(boolean notify) {
        workingVertices = savedVertices == null ? null : new ArrayList<>(savedVertices);
        if (notify) {
            notifyChanged();
        }
    }

    /** Takes the handles from the edited outline. */
    public void refreshDerived() {
        controlPoints = savedVertices == null ? new ArrayList<>() : new ArrayList<>(savedVertices);
    }

    public void resetDerived() {
        clearCache();
        refreshDerived();
    }

    public boolean hasOutline() {
        return savedVertices != null && savedVertices.size() >= 3;
    }

    public boolean hasTexture() {
        return !images.isEmpty();
    }

    /** The image shown on the shape at an index, or null. */
    public ShapeImage getTexture(int index) {
        return index >= 0 && index < images.size() ? images.get(index) : null;
    }

    /** The size of the shape's image in the world: its width and height; null without an image. */
    public ImageInfo2 getImageInfo() {
        return hasTexture() ? new ImageInfo2(width, height) : null;
    }

    /** How many texture samples a face takes: one, or the images shown where {@code textured}. */
    public int getSampleCount(boolean textured) {
        return textured && hasTexture() ? images.size() : 1;
    }

    public int getFillMode() {
        return displayMode;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    /** The colour of the shape in a state. */
    public Color colorFor(SelectionState state) {
        return Layer.colorFor(state, "", getColor(), null, null);
    }

    public boolean isSelectable() {
        return !locked && pickable;
    }

    /** How many of the shape's corners are selected: all of them while the shape is. */
    public int getSelectedCount() {
        return selected && savedVertices != null ? savedVertices.size() : 0;
    }

    /** Whether the view shows the shapes scaled. */
    public boolean isScaled() {
        return Math.abs(AppSettings.scaleFactor - 1.0) > 1e-9;
    }

    /** Whether the shape has what fitting needs: a built frame and an outline. */
    public boolean isReady() {
        return solid != null && hasOutline();
    }

    /** The extents of the outline along the cut plane's U and V (its width and height where it has none). */
    public double getOffsetX() {
        return extentAlong(0, width);
    }

    public double getOffsetY() {
        return extentAlong(1, height);
    }

    public double getOffsetZ() {
        return extentAlong(2, depth);
    }

    private double extentAlong(int axis, double fallback) {
        if (baseSolid == null || !hasOutline()) {
            return fallback;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (Vector33 v : savedVertices) {
            Point32 local = baseSolid.toLocal(new Point32(v));
            double c = axis == 0 ? local.x : axis == 1 ? local.y : local.z;
            min = Math.min(min, c);
            max = Math.max(max, c);
        }
        return max - min;
    }

    /** Fits the shape to the selection or to its image: the base has nothing to fit. */
    public boolean fitToSelection() {
        return false;
    }

    public boolean fitToImage() {
        return false;
    }

    /** The shape's label: its label text, else its name. */
    public String getLabel() {
        return labelText.isEmpty() ? (name == null ? "" : name) : labelText.get(0);
    }

    /** Gives the shape a label; with {@code notify} its listeners hear of it. */
    public void assignLabel(String label, boolean notify) {
        labelText = new ArrayList<>();
        if (label != null) {
            labelText.add(label);
        }
        if (notify) {
            notifyChanged();
        }
    }

    /** How the shape lies against a box: by its bounds. */
    public Containment classifyRegion(FlatIndex box) {
        FlatIndex bounds = getBounds();
        if (!FlatIndex.isValid(bounds) || !FlatIndex.isValid(box)) {
            return Containment.EXCLUDED;
        }
        Point32 a = bounds.getMin();
        Point32 b = bounds.getMax();
        Point32 c = box.getMin();
        Point32 d = box.getMax();
        if (b.x < c.x || a.x > d.x || b.y < c.y || a.y > d.y || b.z < c.z || a.z > d.z) {
            return Containment.EXCLUDED;
        }
        boolean inside = a.x >= c.x && b.x <= d.x && a.y >= c.y && b.y <= d.y && a.z >= c.z && b.z <= d.z;
        return inside ? Containment.INCLUDED : Containment.PARTIALLY;
    }

    public boolean isIntersecting(FlatIndex box) {
        return classifyRegion(box) != Containment.EXCLUDED;
    }

    /** Hit test against the outline's edges: -1, the base has none. */
    public int hitTestEdge(int x, int y, Layer layer, Point32 point, double tolerance) {
        return -1;
    }

    /** Draws the shape's base outline in the overlay. */
    public void drawBase(Layer layer, Graphics2D g) {
        List<Point32> points = drawVertices(savedVertices);
        if (points == null || points.size() < 2) {
            return;
        }
        int last = closed ? points.size() : points.size() - 1;
        for (int i = 0; i < last; i++) {
            OverlayDrawing.drawSegment(points.get(i), points.get((i + 1) % points.size()), 1.0, getColor(), layer,
                    g);
        }
    }

    /** Adds the shape's base outline to the scene. */
    public void drawBase(BranchGroup group, Layer layer) {
        if (savedVertices != null) {
            LineRenderer.addOutline(group, savedVertices, getColor(), "", closed, pickable, 0F, false, layer,
                    selected, hovered, false, "");
        }
    }

    /** Draws the shape's handles in the overlay. */
    public void drawHandles(Layer layer, Graphics2D g) {
        OverlayDrawing.drawMarker(getHandlePoints(), 6, layer, g, Color.WHITE, getColor(), true, true, null);
    }

    /** Draws an edge between two points of the shape in the overlay. */
    public void drawEdge(Vector33 a, Vector33 b, SolidBuilder plane, Layer layer, Graphics2D g, Color color) {
        OverlayDrawing.drawSegment(new Point32(a), new Point32(b), 1.0, color, layer, g);
    }

    /** Binds the shape to the stored settings of its group (a new set when none is given). */
    public void bind(GroupedTextStore store) {
        context = createProperties(name, properties);
    }

    /** The frame the shape is placed in: its base frame. */
    public SolidBuilder getCoordinateSystem() {
        return baseSolid;
    }

    /** The point the shape stands on: its base frame's origin, or null before it is placed. */
    public Point32 getBasePoint() {
        return baseSolid == null ? null : baseSolid.centerPoint();
    }

    /** The frame kept in the bound context when the shape was placed, or its base frame. */
    public SolidBuilder getStoredSolid() {
        Object stored = context == null ? null : context.get(SOLID_KEY);
        return stored instanceof SolidBuilder ? (SolidBuilder) stored : baseSolid;
    }

    /** A snapshot of the shape's state (see {@link #writeSnapshot}). */
    public PropertyMap createSnapshot() {
        PropertyMap map = new PropertyMap();
        writeSnapshot(map, -1, getIdentifier(), baseSolid, width, depth, solid, document);
        return map;
    }

    /** Writes the values that make up the shape's state into {@code map}. */
    public void writeSnapshot(PropertyMap map, int index, String id, SolidBuilder base, double width, double depth,
            SolidBuilder built, Document3 owner) {
        map.put("index", index);
        map.put("id", id);
        map.put("width", width);
        map.put("depth", depth);
        if (base != null) {
            map.put("base", new SolidBuilder(base));
        }
        if (built != null) {
            map.put(SOLID_KEY, new SolidBuilder(built));
        }
        if (owner != null) {
            map.put("document", owner.getName());
        }
    }

    /** The shape's state to return to: its snapshot and edit state. */
    public PropertyMap saveState() {
        PropertyMap map = createSnapshot();
        map.put("state", state);
        return map;
    }

    /** Resets the shape to the frame it was placed on; false where it has none. */
    public boolean resetToOriginal() {
        SolidBuilder original = context != null ? getStoredSolid() : baseSolid;
        if (original == null) {
            return false;
        }
        solid = new SolidBuilder(original);
        rebuildGeometry();
        state = initialState;
        setModified(true);
        return true;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHovered() {
        return hovered;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    public boolean isPickable() {
        return pickable;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        if (modified) {
            notifyChanged();
        }
    }

    /** The shape's variant (0 the plain one); with {@code effective} a locked shape shows the plain one. */
    public int getVariant(boolean effective) {
        return effective && locked ? 0 : variant;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** The transform the shape's scene nodes are placed with. */
    public Transform getSceneTransform() {
        return sceneTransform;
    }

    /** The name of the colour the shape takes in the named layer: the layer's own, or none. */
    public String layerColorFor(String layerName) {
        Object value = properties.get("color." + layerName);
        return value == null ? "" : value.toString();
    }

    /**
     * Whether the shape is active in the named layer: selected (or hovered, with {@code withHover}); with
     * {@code editableOnly} a locked shape is not.
     */
    public boolean isActiveIn(String layerName, boolean withHover, boolean editableOnly) {
        if (editableOnly && locked) {
            return false;
        }
        return selected || withHover && hovered;
    }

    /** The points the shape's handles are drawn at: its control points. */
    public List<Point32> getHandlePoints() {
        List<Point32> points = new ArrayList<>();
        for (Vector33 p : controlPoints) {
            points.add(new Point32(p));
        }
        return points;
    }

    /** The priority of a named property: 1 unless the shape's properties give one. */
    public int priorityOf(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 1;
    }

    /** The shape's snap priority: 1 unless a subclass says. */
    public int getPriority() {
        return 1;
    }

    /** Whether the shape may snap to the surfaces around it: not while locked. */
    public boolean canSnap() {
        return !locked;
    }

    public boolean snapToSurface() {
        return false;
    }

    /** Moves the shape by a pick in the layer; the base takes no picks. */
    public boolean pickAt(Settings2 settings, Layer layer, PointerEvent event, int x, int y, Point32 near,
            boolean addToSelection, ClickInfo click) {
        return false;
    }

    /** Hit test against a screen position: -1, the base has no handles. */
    public int hitTest(int x, int y, Layer layer, Point32 point, double tolerance) {
        return -1;
    }

    /** The nearest hit of a ray with the shape, or null. */
    public Hit pickNearest(Point32 origin, Vector3 direction) {
        return null;
    }

    /** The box around the shape's control points. */
    public FlatIndex getBounds() {
        FlatIndex box = new FlatIndex();
        for (Vector33 p : controlPoints) {
            box.add(new Point32(p));
        }
        return box;
    }

    /** The points along the shape's path nearest a position: none for the base. */
    public List<Point32> getPathPoints(Point32 position) {
        return null;
    }

    /** The shape's centre: its built solid's, else its base frame's, else (a solid primitive) its position. */
    public Vector33 getCenter() {
        SolidBuilder frame = solid != null ? solid : baseSolid;
        if (frame == null) {
            return radius > 0.0F ? getPosition() : null;
        }
        return frame.getCenter();
    }

    /** The outline and body meshes drawn for the shape: none for the base. */
    public List<Vector33> getOutlineMesh() {
        return new ArrayList<>();
    }

    public List<Vector33> getBodyMesh() {
        return new ArrayList<>();
    }

    /** Applies a transform to the state the shape had when the transform began. */
    public void applyTransform(ShapeState original, Transform transform) {
        if (original == null || transform == null || solid == null) {
            return;
        }
        Object stored = original.get(SOLID_KEY);
        if (stored instanceof SolidBuilder) {
            Point32 origin = new Point32(((SolidBuilder) stored).getOrigin());
            transform.transform(origin);
            solid.setPosition(origin);
            clearCache();
            rebuildGeometry();
            notifyChanged();
        }
    }

    /** The named measurement of the shape as text, or "" where it has none. */
    public String getMeasurement(String key) {
        Object value = properties.get(key);
        return value == null ? "" : value.toString();
    }

    /** The value of a named point property as text; empty (the shape's default) where it has none. */
    public String getPointValue(String key) {
        Object value = properties.get(key);
        return value == null ? "" : value.toString();
    }

    public String getPrimaryText() {
        return getDisplayName();
    }

    public String getSecondaryText() {
        return category == null ? "" : category;
    }

    /** The shape's label/value pairs for the info panel: its name and category. */
    public List<Pair<String, String>> getInfoPairs(String category) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>(NAME_KEY, getDisplayName()));
        pairs.add(new Pair<>(CATEGORY_KEY, getSecondaryText()));
        return pairs;
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    /** Tells the shape's listeners that it changed. */
    public void notifyChanged() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    /** Drops the derived values kept between rebuilds. */
    public void clearCache() {
        displayRadius = 0.0F;
    }

    /** Has the shape's scene redrawn: its listeners hear of the change. */
    public void refreshScene() {
        notifyChanged();
    }

    /** Ends a load: the loaded shape starts unmodified in its initial state. */
    public void finishLoad() {
        state = initialState;
        modified = false;
    }

    /** Lets go of the shape's resources; once removed it hears no more listeners. */
    public void release(boolean removing) {
        controlPoints = new ArrayList<>();
        if (removing) {
            changeListeners.clear();
        }
    }

    /** Paints under and over the shape's overlay: the base paints nothing of its own. */
    public void paintBackground(Layer layer, Graphics2D g) {
    }

    public void paintForeground(Layer layer, Graphics2D g) {
    }

    /** The distance from a world point to the shape: to its nearest handle (infinite without handles). */
    public double distanceTo(double x, double y, double z) {
        double best = Double.POSITIVE_INFINITY;
        for (Vector33 p : controlPoints) {
            best = Math.min(best, Math.sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y) + (p.z - z) * (p.z - z)));
        }
        return best;
    }

    /** Rebuilds the shape, fits a face to its outline and tells its listeners. */
    public void updateGeometry() {
        rebuildGeometry();
        fittedSurface = hasOutline() ? new SurfaceMeshImpl(savedVertices, false) : null;
        notifyChanged();
    }

    /** The shape's handle in the 3D view: none unless the shape builds one. */
    public ShapeHandle getHandle() {
        return null;
    }

    /** How the shape may be moved by hand in a view: shifted and turned, not at all while it is locked. */
    public TransformMode[] getHandles(Layer layer) {
        return locked ? new TransformMode[0] : new TransformMode[] {TransformMode.TRANSLATE, TransformMode.ROTATE};
    }

    /**
     * Moves the whole outline so that its centre follows the pick ray (from {@code near} towards {@code far}) on
     * {@code plane}; {@code constrained} keeps it on the line of the plane's normal through its centre.
     */
    public boolean hitTestFaces(Settings2 settings, SolidBuilder plane, Point32 near, Point32 far,
            boolean constrained) {
        if (locked || plane == null || !hasOutline()) {
            return false;
        }
        Point32 hit = VectorMath.intersectPlane(plane.getOrigin(), plane.getNormal(), new Vector33(near),
                new Vector3(far.x - near.x, far.y - near.y, far.z - near.z));
        if (hit == null) {
            return false;
        }
        Point32 center = new Point32();
        for (Vector33 v : savedVertices) {
            center.x += v.x / savedVertices.size();
            center.y += v.y / savedVertices.size();
            center.z += v.z / savedVertices.size();
        }
        Vector3 move = new Vector3(hit.x - center.x, hit.y - center.y, hit.z - center.z);
        if (constrained) {
            Vector3 n = plane.getNormal().toDirection();
            move.scale(move.dot(n), n);
        }
        for (int i = 0; i < savedVertices.size(); i++) {
            Vector33 v = savedVertices.get(i);
            savedVertices.set(i, new Vector33(v.x + move.x, v.y + move.y, v.z + move.z));
        }
        return true;
    }

    /** The shape's height: its set height unless a shape measures it. */
    public double computeHeight() {
        return height;
    }

    public String getTitle() {
        return getDisplayName();
    }

    /** When the shape's measurement began and ended: not recorded unless a shape keeps them. */
    public Date getStartDate() {
        return null;
    }

    public Date getEndDate() {
        return null;
    }

    /** The property name a stored name is read under (a shape may rename or skip some): the same one. */
    protected ParsedName renameEntry(ParsedName oldName) {
        return oldName;
    }

    /** The shape's caption, notes and info text (its label and its stored notes and info). */
    public String getCaption() {
        return getLabel();
    }

    public String getNotes() {
        return getPointValue(NOTES_KEY);
    }

    public String getInfo() {
        return getPointValue(INFO_KEY);
    }

    /** The caption, notes and info of the shape with its pair: its own unless a shape joins them. */
    public String getCombinedLabel() {
        return getCaption();
    }

    public String getCombinedNotes() {
        return getNotes();
    }

    public String getCombinedInfo() {
        return getInfo();
    }

    /** The name of the resources (icon, help) the shape's kind takes. */
    public String getResourceName() {
        return getTypeName();
    }

    /** Gives a new shape its first corners: none unless a shape knows them. */
    public boolean createDefaultPoints() {
        return false;
    }

    /** The volume a shape's outline bounds: its face, cut into a fan; null without an outline. */
    public Mesh8 createBounds(boolean simplified, boolean worldSpace, double tolerance, int segments, double margin,
            boolean filled, boolean capped) {
        return Collections2.hullOf(savedVertices, null);
    }

    /** Whether the shape's surface carries colours: where an image is shown on it. */
    public boolean hasColors() {
        return hasTexture();
    }

    /** The shape's number, unique while the program runs. */
    public long getUid() {
        return uid;
    }

    @Override
    public String getId() {
        return getIdentifier();
    }

    /** The shape this one is paired with, or null. */
    public Reference getParent() {
        return AppSettings.findPair(this);
    }

    /** The place of the shape with an id among the shapes of this one's name (-1: not among them). */
    public int indexOf(String id) {
        List<Shape> shapes = AppSettings.findByName(name);
        if (shapes != null) {
            for (int i = 0; i < shapes.size(); i++) {
                if (shapes.get(i).getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Places the shape in a workspace and document. */
    public void attach(Workspace workspace, Document3 document) {
        this.workspace = workspace;
        this.document = document;
    }

    /** Takes the shape's stored values up again: its handles from its outline. */
    public void updateFromProperty() {
        refreshDerived();
    }

    /** The shape's state: 1 once it is configured (built and placed), as {@link #resetToOriginal} restores it. */
    public int getConfigState() {
        return state;
    }

    public boolean isConfigured() {
        return state == 1;
    }

    /** Whether the shape's values hold: 1 valid, 0 uncertain, -1 not valid; valid unless a shape checks more. */
    public int getValidity() {
        return isConfigured() || state == 0 ? 1 : -1;
    }

    /** Builds the shape on a frame, its origin moved by the offsets in the frame's plane. */
    public void build(SolidBuilder frame, double offsetX, double offsetY) {
        if (frame == null) {
            return;
        }
        solid = new SolidBuilder(frame);
        solid.setPosition(frame.toWorld(offsetX, offsetY, 0.0));
        rebuildGeometry();
    }

    /** Rebuilds the shape on its cut plane at its size; false where it has no plane. */
    public boolean refresh() {
        if (baseSolid == null) {
            return false;
        }
        build(getCutPlane(), 0.0, 0.0);
        return true;
    }

    /** The shape's width and height as measured (its set size). */
    public double getFineWidth() {
        return width;
    }

    public double getFineHeight() {
        return height;
    }

    public double getOffsetDistance() {
        return offset;
    }

    /** Whether the shape is paired with another (and then follows it rather than being edited). */
    public boolean isLinked() {
        return AppSettings.findPair(this) != null;
    }

    /** Whether the shape's faces are shaded: where its colour is not see-through. */
    public boolean hasShading() {
        return color != null && color.getAlpha() == 255;
    }

    /** The appearance of the shape's faces for its state. */
    public Appearance getAppearance() {
        SelectionState state = selected ? SelectionState.SELECTED
                : hovered ? SelectionState.HOVERED : SelectionState.UNSELECTED;
        return Layer.appearanceFor(state, getKind(), "", true, null, getColor(),
                getDocument() == null ? null : getDocument().getLayer(), false);
    }

    /** The material of the shape's faces in its colour; {@code lit} switches lighting on. */
    public Material getMaterial(boolean lit) {
        Color c = getColor() != null ? getColor() : Color.LIGHT_GRAY;
        Color3f rgb = new Color3f(c.getRed() / 255F, c.getGreen() / 255F, c.getBlue() / 255F);
        Material material = new Material();
        material.setDiffuseColor(rgb);
        material.setAmbientColor(rgb);
        material.setLightingEnable(lit);
        return material;
    }

    /** The kind the shape is drawn and handled as. */
    public String getKindName() {
        return getKind();
    }

    /** The shape's size as text: width by height. */
    public String getSizeLabel() {
        return String.format("%.3f x %.3f", width, height);
    }

    /** The allowed range of a fitting parameter of the shape's kind, as text. */
    public String formatRange(String id) {
        return AppSettings.formatRangeFor(getKind(), id);
    }

    /** Whether the shape may be edited in the given layer: not while it is locked. */
    public boolean isEditable(Settings2 settings, Layer layer) {
        return !isLocked();
    }

    /** The shape's own scene branch for the layer, or null where it adds its nodes in {@link #addToScene}. */
    public BranchGroup createBranchGroup(Layer layer) {
        return null;
    }

    /** Adds the shape to the 3D scene of the layer. */
    public void addToScene(BranchGroup group, Layer layer, RenderContext context) {
        BranchGroup branch = createBranchGroup(layer);
        if (branch != null) {
            group.addChild(branch);
        }
    }

    /** Adds the shape's control points to the scene as dots in its colour. */
    public void addDecorations(BranchGroup group, Layer layer) {
        if (controlPoints == null || controlPoints.isEmpty()) {
            return;
        }
        PointArray dots = new PointArray(controlPoints.size(), PointArray.COORDINATES);
        for (int i = 0; i < controlPoints.size(); i++) {
            Vector33 p = controlPoints.get(i);
            dots.setCoordinate(i, new Point3d(p.x, p.y, p.z));
        }
        Appearance appearance = new Appearance();
        Color shown = getColor() != null ? getColor() : Color.WHITE;
        appearance.setColoringAttributes(new ColoringAttributes(new Color3f(shown.getRed() / 255F,
                shown.getGreen() / 255F, shown.getBlue() / 255F), ColoringAttributes.SHADE_FLAT));
        appearance.setPointAttributes(new PointAttributes(5F, true));
        group.addChild(new Shape3D(dots, appearance));
    }

    /** Draws the shape in the 2D overlay of the layer: its outline and its handles. */
    public void drawOverlay(Layer layer, Graphics2D g) {
        drawBase(layer, g);
        drawHandles(layer, g);
    }

    /** The keys of the shape's properties; each shape adds its own to these. */
    public Stream<ActionType> getPropertyKeys() {
        return Stream.empty();
    }

    /** The label of each property key; each shape adds its own. */
    public Map<ActionType, String> getPropertyLabels() {
        return new LinkedHashMap<>();
    }

    /** The shown value of each property key; each shape adds its own. */
    public Map<ActionType, String> getPropertyValues() {
        return new LinkedHashMap<>();
    }

    /** The value of a property, or null where the shape has no such property. */
    public Object getProperty(ActionType key) {
        return null;
    }

    /** Sets a property; false where the shape has no such property or it is locked. */
    public boolean setProperty(ActionType key, Object value, boolean notify) {
        return false;
    }

    /** The shape's state as text lines ({@code key:value}); each shape adds its own lines. */
    public List<String> getInfoLines() {
        List<String> lines = new ArrayList<>();
        lines.add(NAME_KEY + LINE_SEPARATOR + (name == null ? "" : name));
        lines.add(CATEGORY_KEY + LINE_SEPARATOR + (category == null ? "" : category));
        return lines;
    }

    /** Reads the state written by {@link #getInfoLines}. */
    public void loadLines(List<String> lines, Album album) {
        java.util.concurrent.atomic.AtomicInteger index = new java.util.concurrent.atomic.AtomicInteger();
        for (String line : lines) {
            NameValueEntry entry = NameValueEntry.indexedFactory(index).apply(line);
            if (entry.name.equals(NAME_KEY)) {
                name = entry.value;
            } else if (entry.name.equals(CATEGORY_KEY)) {
                category = entry.value;
            }
        }
    }

    /** Writes the state the shapes share: name, category, rate, lock and properties. */
    public void writeState(Encoder encoder) {
        try {
            DataOutputStream out = encoder.getOutput();
            out.writeUTF(name == null ? "" : name);
            out.writeUTF(category == null ? "" : category);
            out.writeDouble(rate);
            out.writeBoolean(locked);
            properties.write(out);
            out.writeBoolean(created);
            MatrixOps.write(getPlacement(), out);
            out.writeFloat(radius);
            for (double size : new double[] {width, height, depth, offset}) {
                out.writeDouble(size);
            }
            out.writeBoolean(closed);
            writePoints(out, savedVertices);
            writePoints(out, getVertexCount() == 0 ? null : editor.getPoints(null, null));
            for (SolidBuilder frame : new SolidBuilder[] {baseSolid, solid}) {
                out.writeBoolean(frame != null);
                if (frame != null) {
                    MatrixOps.write(frame.getMatrix(), out);
                }
            }
        } catch (IOException e) {
            throw new SaveException(e);
        }
    }

    /** Reads the state written by {@link #writeState}; false where the stream ends early or is damaged. */
    public boolean readState(DataInputStream in, String path, String version) {
        try {
            name = in.readUTF();
            category = in.readUTF();
            rate = in.readDouble();
            locked = in.readBoolean();
            properties.clear();
            properties.putAll(PropertyMap.read(in));
            created = in.readBoolean();
            setPlacement(MatrixOps.read(in, false));
            radius = in.readFloat();
            width = in.readDouble();
            height = in.readDouble();
            depth = in.readDouble();
            offset = in.readDouble();
            closed = in.readBoolean();
            savedVertices = readPoints(in);
            List<Vector33> corners = readPoints(in);
            if (corners != null) {
                setVertices(corners, null, false);
            }
            baseSolid = in.readBoolean() ? new SolidBuilder(MatrixOps.read(in, false)) : null;
            solid = in.readBoolean() ? new SolidBuilder(MatrixOps.read(in, false)) : null;
            updateGeometry();
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    /** Writes a list of points: their count (-1 for none), then three coordinates a point. */
    private static void writePoints(DataOutputStream out, List<Vector33> points) throws IOException {
        out.writeInt(points == null ? -1 : points.size());
        for (Vector33 p : points == null ? List.<Vector33>of() : points) {
            out.writeDouble(p.x);
            out.writeDouble(p.y);
            out.writeDouble(p.z);
        }
    }

    private static List<Vector33> readPoints(DataInputStream in) throws IOException {
        int count = in.readInt();
        List<Vector33> points = count < 0 ? null : new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            points.add(new Vector33(in.readDouble(), in.readDouble(), in.readDouble()));
        }
        return points;
    }

    // The hooks of the solid primitives (the sphere): a placement, a size given by a radius, creation by clicks
    // in stages, handles, a mesh, a split of faces and surface samples.

    /** A solid primitive's radius in its own units, and its boxes: in its own frame, and placed. */
    protected float radius;
    protected FlatIndex boundsMin;
    protected FlatIndex boundsMax;
    /** The size a solid's handles and labels are drawn at about it. */
    protected float scaleFactor;
    /** The clicks of the press being handled. */
    protected int pressCount;
    /** The key of the frame the points of the shape's saved lines are given in (see {@link FrameLookup}). */
    protected String lookupKey;
    private final Transform placement = new Transform();

    /** The stage of the shape's creation by clicks: the base takes its points in one. */
    public int getStage() {
        return 0;
    }

    /** Whether the shape is built into a solid. */
    public boolean isBuilt() {
        return solidBuilt;
    }

    /** The shape's placement: its rotation and position (a copy). */
    public Matrix4 getPlacement() {
        return new Matrix4(placement);
    }

    public void setPlacement(Matrix4d matrix) {
        placement.set(matrix);
    }

    /** The scale of the shape's placement. */
    public float getScale() {
        return (float) placement.getScale();
    }

    /** The placement that takes the shape's own coordinates to the document's (its rotation and position), and its
     * inverse. */
    public Matrix4 getRotation() {
        return new Matrix4(placement);
    }

    public Matrix4 getInverseRotation() {
        return MatrixOps.invert(getRotation());
    }

    public Matrix4 getMatrix() {
        return new Matrix4(placement);
    }

    /** The placement's position. */
    public Vector33 getPosition() {
        Vector3d t = new Vector3d();
        placement.get(t);
        return new Vector33(t.x, t.y, t.z);
    }

    public void setPosition(Vector33 position) {
        placement.setTranslation(new Vector3d(position.x, position.y, position.z));
    }

    public void setCenter(Point32 center) {
        placement.setTranslation(new Vector3d(center));
    }

    public void moveTo(float x, float y, float z) {
        placement.setTranslation(new Vector3d(x, y, z));
    }

    /** The radius in the shape's own units ({@code local}), else scaled by its placement. */
    public float getRadius(boolean local) {
        return local ? radius : radius * getScale();
    }

    public float getLocalRadius() {
        return radius;
    }

    /** Sets the radius and builds the shape anew; with {@code announce} its listeners hear of it. */
    public void setSize(double size, boolean announce) {
        radius = (float) size;
        updateGeometry();
        if (announce) {
            notifyChanged();
        }
    }

    /** Drops what was worked out from the shape's boxes. */
    public void updateBounds() {
        clearCache();
    }

    /** The volume the shape encloses: none for the base. */
    public double getVolume() {
        return 0.0;
    }

    /** Whether a world point lies inside the shape: inside its box for the base. */
    public boolean contains(double x, double y, double z) {
        FlatIndex box = getBounds();
        if (!FlatIndex.isValid(box)) {
            return false;
        }
        Point32 min = box.getMin();
        Point32 max = box.getMax();
        return x >= min.x && y >= min.y && z >= min.z && x <= max.x && y <= max.y && z <= max.z;
    }

    /** Takes the {@code key=value} pairs of a text into the shape's properties; true where the text held any. */
    @Deprecated
    public boolean applyText(String text) {
        PropertyMap map = text == null || text.isEmpty() ? null : ViewPicker.parseProperties(text);
        if (map == null) {
            return false;
        }
        properties.putAll(map);
        return true;
    }

    /** Whether the shape may only be looked at: locked, or all shapes read only. */
    public boolean isReadOnly() {
        return locked || Settings2.getInstance().readOnly;
    }

    /** How a property may be used: read only where the shape is, else edited. */
    public Access getAccess(ActionType key, Object value) {
        return isReadOnly() ? Access.READ_ONLY : Access.ENABLED;
    }

    /** Puts each key's value, as text, in the map. */
    public void addKeys(Map<ActionType, String> map, ActionType[] keys) {
        for (ActionType key : keys) {
            map.put(key, String.valueOf(getProperty(key)));
        }
    }

    /** Shows the key's value with its unit where it is a quantity. */
    public void addHint(ActionType key, Map<ActionType, String> map) {
        if (getProperty(key) instanceof Quantity<?> quantity) {
            map.put(key, TextUtils.formatNumber(quantity.getValue(), 3, 0) + " " + quantity.getUnit().getSymbol());
        }
    }

    public void setProperty(String key, Object value, boolean notify) {
        properties.put(key, value);
        if (notify) {
            notifyChanged();
        }
    }

    public void removeProperty(String key, boolean notify) {
        properties.remove(key);
        if (notify) {
            notifyChanged();
        }
    }

    /** The layer's views and (with {@code announce}) the shape's listeners hear of a change of {@code type}. */
    public void notifyModified(ModificationType type, boolean announce) {
        if (document != null) {
            document.getLayer().notifyChange(type, this, !announce, null);
        }
        if (announce) {
            notifyChanged();
        }
    }

    /** A property changed: the shape is marked modified and, with {@code announce}, its listeners hear of it. */
    public void firePropertyChange(ActionType key, Object oldValue, boolean changed, boolean announce,
            boolean undoable) {
        if (changed) {
            modified = true;
            if (announce) {
                notifyChanged();
            }
        }
    }

    /** The listeners hear of a property whose value is no longer {@code oldValue}. */
    public void notifyValueChanged(ActionType key, Object oldValue) {
        if (!java.util.Objects.equals(oldValue, getProperty(key))) {
            notifyChanged();
        }
    }

    /** A handle was moved from {@code oldPosition}: what was worked out from it is dropped. */
    public void notifyHandleMoved(HandleKind kind, Vector33 oldPosition) {
        clearCache();
        notifyChanged();
    }

    /** The shape's creation takes a clicked point: the base keeps it as a handle. */
    public void onStart(Settings2 settings, Layer layer, Point32 point, Direction3 direction, ClickInfo click,
            boolean useSnap) {
        controlPoints.add(new Vector33(point));
    }

    /** Handle {@code index} is moved to {@code point}. */
    public void onHandle(Settings2 settings, Layer layer, Point32 point, int index, ClickInfo click,
            boolean useSnap) {
        if (index >= 0 && index < controlPoints.size() && point != null) {
            controlPoints.set(index, new Vector33(point));
            clearCache();
        }
    }

    /** A click, press or release in the view; true where the shape changed: the base takes none. */
    public boolean onClick(String name, Settings2 settings, Layer layer, PointerEvent event, int x, int y,
            Point32 snap, boolean useSnap, ClickInfo click) {
        return false;
    }

    /** The points the palette tool's presses gave a shape not placed yet. */
    private final List<Vector33> pressedPoints = new ArrayList<>();

    /**
     * A press of the palette's tool: a shape with no frame or outline yet takes the pressed point, and the third
     * point places it (see {@link #applyPlacement}); false once it is placed, when its own hooks take the presses.
     */
    public boolean onPress(Settings2 settings, Layer layer, PointerEvent event, int x, int y, Point32 snap,
            boolean useSnap, ClickInfo click) {
        if (snap == null || baseSolid != null || solid != null || getVertexCount() > 0) {
            return false;
        }
        pressedPoints.add(new Vector33(snap));
        if (pressedPoints.size() == 3) {
            applyPlacement(new ArrayList<>(pressedPoints), null, null, height, true);
            pressedPoints.clear();
            created = baseSolid != null || getVertexCount() > 0;
            if (created) {
                updateGeometry();
            }
        }
        return true;
    }

    /**
     * Places the shape on an outline: its plane, with U along the first edge and the origin at the outline's lowest U
     * and V, is the shape's frame and cut plane, the outline's extent along U and V its width and height; the shape
     * is bound and built on that frame. Nothing is placed where the corners enclose no area. The prism takes the
     * outline as its base.
     */
    public void applyPlacement(List<Vector33> outline, List<Placement> placements, Vector32 referenceForUp,
            double extrusion, boolean warn) {
        SolidBuilder frame = new PointList(outline, false).getBuilder();
        if (frame == null) {
            return;
        }
        frame.setOrigin(outline.get(0));
        double minU = Double.POSITIVE_INFINITY;
        double minV = Double.POSITIVE_INFINITY;
        for (Vector33 v : outline) {
            Point32 local = frame.toLocal(new Point32(v));
            minU = Math.min(minU, local.x);
            minV = Math.min(minV, local.y);
        }
        frame.setOrigin(frame.toWorld(minU, minV, 0.0));
        baseSolid = new SolidBuilder(frame);
        savedVertices = new ArrayList<>(outline);
        double w = extentAlong(0, 0.0);
        double h = extentAlong(1, 0.0);
        width = w;
        height = h;
        bind(null);
        setCutPlane(frame, w, h);
        build(frame, 0.0, 0.0);
    }

    public boolean onRelease(Settings2 settings, Layer layer, PointerEvent event, int x, int y, Point32 snap,
            boolean useSnap, ClickInfo click) {
        return false;
    }

    /** The frames the shape's points are given in changed: what was worked out from them is dropped. */
    public void onChange(Object context, FrameLookup frames) {
        clearCache();
    }

    /** The shape is no longer selected; false where it keeps the selection. */
    public boolean onDeselect() {
        setSelected(false);
        return true;
    }

    /** Whether the shape may be edited now. */
    public boolean canEdit() {
        return !locked;
    }

    /** Handle {@code index}, or null. */
    public Vector33 getHandle(int index, boolean local) {
        return index >= 0 && index < controlPoints.size() ? new Vector33(controlPoints.get(index)) : null;
    }

    public int getHandleCount() {
        return controlPoints.size();
    }

    /** The tags the shape's scene parts carry. */
    public Object getTags() {
        return new ArrayList<>();
    }

    public Appearance getAppearance(Layer layer) {
        return getAppearance();
    }

    /** Whether the shape is selected (or hovered, with {@code withHover}); with {@code editableOnly} not locked. */
    public boolean isSelected(Layer view, boolean withHover, boolean editableOnly) {
        return (selected || withHover && hovered) && !(editableOnly && locked);
    }

    /** Whether the shape shows: its document's layer is not hidden. */
    public boolean isVisible() {
        return document == null || !document.getLayer().isHidden();
    }

    /** Draws the shape's label at its centre. */
    public void drawLabels(Layer layer, Graphics2D g) {
        Vector33 center = getCenter();
        if (center != null && !labelText.isEmpty()) {
            OverlayDrawing.drawLabel(new Point32(center), getLabel(), false, false, null, getColor(), 0, 0, 2, null,
                    layer, g, true);
        }
    }

    /** The shape's state as text lines, and reading them back with the frames their points are given in. */
    public List<String> getParams() {
        return getInfoLines();
    }

    public void applyParams(List<String> params, FrameLookup frames) {
        loadLines(params, null);
    }

    /** Makes the shape's edits final; the document keeps the made shape in its data. */
    public void commitItem() {
        commit();
        setModified(false);
        if (document != null) {
            document.addShape(this);
        }
    }

    /** The first image shown on the shape, or null. */
    public ShapeImage getTexture() {
        return images.isEmpty() ? null : images.get(0);
    }

    /** The data set chosen for the shape's items in its properties, or null. */
    public DataSet getDataSetOverride() {
        return properties.get("dataSet") instanceof DataSet dataSet ? dataSet : null;
    }

    /** The shape's description lines: where it is, and its name. */
    public List<String> describe(Transform unit, String location, String labelSuffix) {
        List<String> lines = new ArrayList<>();
        lines.add(location + " " + (TextUtils.isEmpty(getLabel()) ? labelSuffix : getLabel()));
        return lines;
    }

    /** A point's coordinates, scaled by {@code unit}. */
    public String describePoint(Vector33 point, Transform unit, Object format) {
        return Units.format(point.x, unit) + " " + Units.format(point.y, unit) + " " + Units.format(point.z, unit);
    }

    public boolean isSpherical() {
        return false;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Whether the shape lies in its plane: until built into a solid. */
    public boolean isFlat() {
        return !solidBuilt;
    }

    public boolean isPrimitive() {
        return false;
    }

    public boolean isWatertight() {
        return closed && solidBuilt;
    }

    public boolean isHollow() {
        return false;
    }

    /** The shape's body as a mesh, as {@link #buildMeshWith} builds it (the prism builds its faces there). */
    public Mesh8 buildMesh() {
        return buildMeshWith(false, false, 0.0, 0, 0.0, false, false);
    }

    /** The shape's body as a mesh: its body triangles, three corners each; the options are for the shapes that
     * take them. */
    public Mesh8 buildMeshWith(boolean forModel, boolean useRotation, double resolution, int solidFlags,
            double cavityOffset, boolean mirror, boolean fillCavity) {
        Mesh8 mesh = new Mesh8();
        List<Vector33> body = getBodyMesh();
        for (int i = 0; i + 2 < body.size(); i += 3) {
            mesh.addTriangle(mesh.add(new Point32(body.get(i))), mesh.add(new Point32(body.get(i + 1))),
                    mesh.add(new Point32(body.get(i + 2))));
        }
        return mesh;
    }

    /** Splits {@code faces}: keeps those inside the shape and outside the {@code operands}. */
    public Ticker split(List<MeshFace> faces, List<SolidOperand> operands, boolean clipAll, int faceMode) {
        Ticker splitter = new Ticker() {
        };
        splitter.compute(faces, List.of(new solids.ShapeWrapper(this)), operands == null ? List.of() : operands,
                clipAll, faceMode, Double.POSITIVE_INFINITY);
        return splitter;
    }

    /** Samples points on the shape into {@code target}: its handles for the base. */
    public void sample(PointSink target, ProgressPanel progress, double density) {
        int rgb = getColor() != null ? getColor().getRGB() : 0;
        for (Vector33 p : controlPoints) {
            Particle particle = new Particle();
            particle.setPoint(p.x, p.y, p.z, rgb);
            target.add(particle);
        }
    }

    /** The scene flags of the shape's faces, edges, fills and lines: none for the base. */
    public int getSurfaceFlags() {
        return 0;
    }

    public int getEdgeFlags() {
        return 0;
    }

    public int getFillFlags() {
        return 0;
    }

    public int getLineFlags() {
        return 0;
    }

    // The hooks of the outline shapes (the prism): an outline kept in a corner table, its plane and base, its
    // pivot, the part under the pointer, drags, undo states and its export.

    /** Whether the outline closes, is usable, may be selected, drawn and cached, and is a collapsed rectangle. */
    protected boolean closedLoop;
    protected boolean valid;
    protected boolean selectable = true;
    protected boolean drawable = true;
    protected boolean cacheable;
    protected boolean collapsed;
    /** The outline's plane frame, the table of its corners and its box in world coordinates. */
    protected SolidBuilder plane;
    protected ShapeEditor editor = new ShapeEditor();
    protected FlatIndex worldBounds;
    /** The pivot: the placement the local transform works from, the local transform, and its inverse. */
    protected Matrix4 baseTransform = MatrixOps.identityMatrix();
    protected Matrix4 transform = MatrixOps.identityMatrix();
    protected Matrix4 inverseTransform = MatrixOps.identityMatrix();
    private List<Placement> placements = new ArrayList<>();

    public boolean hasArea() {
        return closedLoop;
    }

    public boolean hasLength() {
        return true;
    }

    public boolean hasPerimeter() {
        return closedLoop;
    }

    public boolean hasComponents() {
        return false;
    }

    public boolean isSolid() {
        return solidBuilt;
    }

    /**
     * Takes an outline: its corners into the table, its placed loops, its plane and base; false {@code valid}
     * where the corners enclose no area. The shape is built anew when next drawn (see {@link #prepare}); with
     * {@code notify} the listeners hear of it.
     */
    public void setVertices(List<Vector33> vertices, List<Placement> placements, boolean notify) {
        editor.setPoints(vertices);
        this.placements = placements == null ? new ArrayList<>() : new ArrayList<>(placements);
        plane = new PointList(vertices, false).getBuilder();
        valid = plane != null;
        solid = plane == null ? null : new SolidBuilder(plane);
        if (solid != null) {
            solid.setOutline(vertices);
        }
        worldBounds = null;
        if (notify) {
            notifyChanged();
        }
    }

    /** The placed loops (holes) of the outline: a copy, or the list itself. */
    public List<Placement> getPlacements(boolean copy) {
        return copy ? new ArrayList<>(placements) : placements;
    }

    public void setDimensions(double width, double depth) {
        this.width = width;
        this.depth = depth;
    }

    /** The width and depth, scaled by the placement unless {@code local}. */
    public double getWidth(boolean local) {
        return local ? width : width * getScale();
    }

    public double getDepth(boolean local) {
        return local ? depth : depth * getScale();
    }

    /** Whether the shape's values are frozen: while it is locked. */
    public boolean isFrozen() {
        return locked;
    }

    public int getVertexCount() {
        return editor.size();
    }

    /** Selects corner {@code index}; with {@code notify} the listeners hear of it. */
    public void selectIndex(int index, boolean notify) {
        activeIndex = index;
        if (notify) {
            notifyChanged();
        }
    }

    /**
     * What was worked out from the outline is stale: it is dropped, the shape is built anew when next drawn, and
     * the listeners hear of it.
     */
    public void invalidate() {
        clearCache();
        worldBounds = null;
        notifyChanged();
    }

    /** Drops what was worked out, the boxes too; with {@code notify} the listeners hear of it. */
    public void clearCache(boolean notify) {
        clearCache();
        boundsMax = new FlatIndex();
        worldBounds = new FlatIndex();
        if (notify) {
            notifyChanged();
        }
    }

    /** Rebuilds the shape and, with {@code notify}, tells its listeners. */
    public void refresh(boolean notify) {
        refresh();
        if (notify) {
            notifyChanged();
        }
    }

    /** Builds the shape now where {@code force} or where it has not been built. */
    public void prepare(boolean force) {
        if (force || worldBounds == null) {
            rebuildGeometry();
        }
    }

    /** Starts the shape's derived data over and rebuilds it. */
    public void reset() {
        clearCache(false);
        rebuildGeometry();
    }

    /** The outline's build is done: the shape is built where its outline is valid. */
    public void finishBuild() {
        solidBuilt = valid;
        notifyChanged();
    }

    /** The placement's inverse; the world (document and placement) transform, and its inverse. */
    public Matrix4 getInverseTransform() {
        return MatrixOps.invert(getPlacement());
    }

    public Matrix4 getWorldTransform() {
        Matrix4 world = document == null ? MatrixOps.identityMatrix() : new Matrix4(document.getTransform(false));
        world.mul(getPlacement());
        return world;
    }

    public Matrix4 getInverseWorldTransform() {
        return MatrixOps.invert(getWorldTransform());
    }

    /** The world transform, as the overlay draws the outline through it. */
    public Transform getFrame() {
        return new Transform(getWorldTransform());
    }

    /** The points through {@code frame} (as they are without one); null for no vertices. */
    public List<Point32> toPoints(List<Vector33> vertices, Transform frame) {
        if (vertices == null) {
            return null;
        }
        List<Point32> points = new ArrayList<>(vertices.size());
        for (Vector33 v : vertices) {
            Point32 p = new Point32(v);
            if (frame != null) {
                frame.transform(p);
            }
            points.add(p);
        }
        return points;
    }

    /** The pivot's matrices for a placement: the placement itself, the local transform and its inverse. */
    public Matrix4[] getPivotArray(Matrix4 placement, FlatIndex box) {
        Matrix4 inverse = MatrixOps.invert(transform);
        return new Matrix4[] {new Matrix4(placement), new Matrix4(transform), inverse};
    }

    /** The local transform worked from the pivot. */
    public Matrix4 getPivotMatrix() {
        Matrix4 pivot = new Matrix4(transform);
        pivot.mul(baseTransform);
        return pivot;
    }

    /** Places the shape at the pivot's result. */
    public void setPivot(Matrix4 matrix) {
        setPlacement(matrix);
    }

    public Matrix4 getLocalTransform() {
        return transform;
    }

    public void setLocalTransform(Matrix4 matrix) {
        transform.set(matrix);
        inverseTransform.set(matrix);
        inverseTransform.invert();
        setPivot(getPivotMatrix());
    }

    /** Whether edges and faces show (display mode 1: edges alone, 2: faces alone), and the outline stands out. */
    public boolean isDisplayEdges() {
        return displayMode != 2;
    }

    public boolean isDisplayFaces() {
        return displayMode != 1;
    }

    public boolean isOutlined() {
        return selected || hovered;
    }

    /** The corner under the pointer, or null. */
    public HoverInfo getHoverInfo() {
        return highlightIndex < 0 ? null : new HoverInfo(ElementType.VERTEX, highlightIndex, HoverScope.SCENE);
    }

    /** The texture file the shape is drawn with (in its properties), or null; its path by layer name. */
    public java.io.File getTextureSource() {
        return properties.get("texture") instanceof java.io.File file ? file : null;
    }

    public String getTextureFor(String layerName) {
        java.io.File source = getTextureSource();
        return source == null ? null : source.getPath();
    }

    /** The colour's opacity, from 0 to 1. */
    public float getAlpha() {
        return getColor() == null ? 1.0F : getColor().getAlpha() / 255F;
    }

    /** The key the shape's type is known by. */
    @annotations.Exported
    public String getKeyName() {
        return keyNameOf(getTypeId());
    }

    public static String keyNameOf(int typeId) {
        return "shape." + typeId;
    }

    /** The corner table and the selected corner, to undo an edit to. */
    public UndoState<Vector33> captureState(boolean world) {
        return new UndoState<>(editor.getPoints(null, world ? getWorldTransform() : null), activeIndex);
    }

    /** An edit is done that {@code state} undoes: the shape is modified and its listeners hear of it. */
    protected void saveUndoState(UndoState<Vector33> state) {
        setModified(true);
    }

    /** The selected corner in world coordinates, as a hit; null where none is selected. */
    public Hit getSelection() {
        if (activeIndex < 0 || activeIndex >= getVertexCount()) {
            return null;
        }
        Vector33 corner = editor.getPoints(null, getWorldTransform()).get(activeIndex);
        return new Hit(new Point32(corner), null, 0.0);
    }

    /** The shape this one belongs to (its pair), or null. */
    public ParentShape getParent(boolean deep) {
        return AppSettings.findPair(this);
    }

    @Override
    public List<String> getInfoText() {
        return getInfoLines();
    }

    /** Inserts a corner where the pointer is; false where none is inserted: the base inserts none. */
    public boolean insertVertex(PointerEvent event, Point32 after) {
        return false;
    }

    /** Drags the face under the pointer; false where nothing moved: the base drags no faces. */
    public boolean handleFaceDrag(Settings2 settings, Layer layer, PointerEvent event, int x, int y, Point32 start,
            boolean first, Scene scene) {
        return false;
    }

    /** Removes corner {@code index} where more than three are left. */
    public void removeVertex(Settings2 settings, int index, boolean dragging) {
        if (locked || getVertexCount() <= 3) {
            return;
        }
        List<Vector33> corners = editor.getPoints(null, null);
        corners.remove(index % corners.size());
        setVertices(corners, placements, true);
    }

    public void tryRemoveVertex(Settings2 settings, int index, boolean mayRemove) {
        if (mayRemove) {
            removeVertex(settings, index, false);
        }
    }

    /** The corner nearest the pixel, as {@link #hitTest} finds it. */
    public int findClosestVertex(int x, int y, Layer layer, Point32 center, double radius) {
        return hitTest(x, y, layer, center, radius);
    }

    /** The corner indices of the selection, the same for the base. */
    public int toLocalIndex(int index) {
        return index;
    }

    public int toGlobalIndex(int index) {
        return index;
    }

    public int getSelectedIndex() {
        return getActiveIndex();
    }

    /** How the outline's parts are selected: by corners (1); -1 where it is not valid. */
    public int getSelectionMode() {
        return valid ? 1 : -1;
    }

    /** The shape's world transform. */
    public Matrix4 getTransform() {
        return getWorldTransform();
    }

    /** The outline's counts: edges, triangles of its face, corners. */
    public int getSegmentCount() {
        return closedLoop ? getVertexCount() : getVertexCount() - 1;
    }

    public int getTriangleIndexCount() {
        return Math.max(0, getVertexCount() - 2);
    }

    public int getPointCount() {
        return getVertexCount();
    }

    public int getTriangleIndexCountB() {
        return getTriangleIndexCount();
    }

    /** The outline's area (scaled by the placement), its volume (none), and its area. */
    public double computeArea() {
        double scale = getScale();
        return new PointList(editor.getPoints(null, null), false).getArea() * scale * scale;
    }

    public double computeVolume() {
        return 0.0;
    }

    public double getArea() {
        return computeArea();
    }

    /** Whether the box meets the shape's box. */
    public boolean contains(FlatIndex box) {
        FlatIndex bounds = getBounds();
        if (!FlatIndex.isValid(bounds) || !FlatIndex.isValid(box)) {
            return false;
        }
        Point32 a = bounds.getMin();
        Point32 b = bounds.getMax();
        Point32 c = box.getMin();
        Point32 d = box.getMax();
        return !(b.x < c.x || a.x > d.x || b.y < c.y || a.y > d.y || b.z < c.z || a.z > d.z);
    }

    /** Whether the outline, in world coordinates, passes through the volume. */
    public boolean overlaps(BoundingVolume boundary) {
        return boundary.intersectsPolygon(toPoints(editor.getPoints(null, null), getFrame()), closedLoop);
    }

    /** The ends of edge {@code index} of the outline, in world coordinates unless {@code relative}. */
    public Vector33[] getFaceEndpoints(int index, boolean relative) {
        List<Vector33> corners = editor.getPoints(null, relative ? null : getWorldTransform());
        if (index < 0 || corners.isEmpty()) {
            return null;
        }
        return new Vector33[] {corners.get(index % corners.size()), corners.get((index + 1) % corners.size())};
    }

    /** The corners of face {@code index}: the outline (face 0), in world coordinates unless {@code relative}. */
    public List<Vector33> getFaceVertices(int index, boolean relative) {
        return index == 0 ? editor.getPoints(null, relative ? null : getPlacement()) : null;
    }

    /** The object the renderer draws: the shape's mesh. */
    public Object createRenderObject() {
        return buildMesh();
    }

    /** The values a drag works from: the corners, the plane's normal, the placement and its inverse. */
    public PropertyMap getDataMap() {
        PropertyMap map = new PropertyMap();
        map.put("vertices", editor.getPoints(null, null));
        if (plane != null) {
            map.put("normal", new Vector3(plane.getNormal()));
        }
        return map;
    }

    /** Completes a data map with the placement and its inverse. */
    public PropertyMap buildDataMap(PropertyMap map) {
        map.put("placement", getPlacement());
        map.put("inverse", getInverseTransform());
        return map;
    }

    /** Whether the shape may be scaled, rotated and moved: while it is not locked. */
    public boolean canScale() {
        return !locked;
    }

    public boolean canRotate() {
        return !locked;
    }

    public boolean canTranslate() {
        return !locked;
    }

    /** The bytes {@link #writeToBuffer} writes: the corner count, then three floats a corner. */
    public int getSerializedSize() {
        return 4 + 12 * getVertexCount();
    }

    public boolean writeToBuffer(java.nio.ByteBuffer buffer) {
        PointList.writeList(buffer, editor.getPoints(null, null));
        return true;
    }

    /** Corner {@code index} of the outline in world coordinates. */
    public Point32 getVertexPosition(int index) {
        return new Point32(editor.getPoints(null, getWorldTransform()).get(index));
    }
}
