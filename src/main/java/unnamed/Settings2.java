package unnamed;

/**
 * The program's settings in force: its properties, put in force as system properties, where its optional features
 * are switched on (-DMY4D_EXTENDED=true, -DPLATINE_DETECTION=true).
 */
public class Settings2 {

    /** The optional features. */
    public enum Feature {
        MY4D_EXTENDED, PLATINE_DETECTION;

        public boolean isEnabled() {
            return Boolean.getBoolean(name());
        }
    }

    public static final Feature MY4D_EXTENDED = Feature.MY4D_EXTENDED;
    public static final Feature PLATINE_DETECTION = Feature.PLATINE_DETECTION;

    private static final Settings2 instance = new Settings2();

    private final PropertyMap properties = new PropertyMap();

    /** Whether the shapes' 2D overlays (handles and markers) are hidden. */
    public boolean overlaysHidden;

    /** Whether the shapes may be looked at only, not edited. */
    public boolean readOnly;

    private final ConfigModel stepSettings = new ConfigModel();
    private Layer view;
    private ShapeSettings active;
    private PointerEvent currentEvent;

    /** The pointer event being handled in the view, or null. */
    public PointerEvent currentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(PointerEvent event) {
        currentEvent = event;
    }

    /** The steps the manipulator moves by. */
    public ConfigModel getStepSettings() {
        return stepSettings;
    }

    /** The view the shapes are edited in. */
    public Layer getView() {
        return view;
    }

    public void setView(Layer view) {
        this.view = view;
    }

    /** The settings of the shape being edited. */
    public ShapeSettings getActive() {
        return active;
    }

    public void setActive(ShapeSettings active) {
        this.active = active;
    }

    public static Settings2 getInstance() {
        return instance;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    private final java.util.List<ConstraintListener> constraintListeners = new java.util.ArrayList<>();
    /** Whether picks snap to the geometry under the pointer, and to the grid. */
    private boolean snap;
    private boolean grid;
    private geometry.Point32 point;

    /** Registers the listener of a solid's constraints while they are at work. */
    public void addListener(ConstraintListener listener) {
        constraintListeners.add(listener);
    }

    public void removeListener(ConstraintListener listener) {
        constraintListeners.remove(listener);
    }


    public void setSnap(boolean snap) {
        this.snap = snap;
    }


    public void setGrid(boolean grid) {
        this.grid = grid;
    }

    /** The snapped point under the pointer, or null. */
    public geometry.Point32 getPoint() {
        return point;
    }

    public void setPoint(geometry.Point32 point) {
        this.point = point;
    }

    /** How shapes are moved in the view; whether a move is under way. */
    public TransformMode transformMode = TransformMode.DEFAULT;
    private boolean moving;

    public boolean isActive() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    /** A copy of the settings' properties as they are now. */
    public PropertyMap snapshot() {
        PropertyMap copy = new PropertyMap();
        copy.putAll(properties);
        return copy;
    }

    /**
     * Gives a shape's scene branch what the view needs of it: the placement that undoes the shape's pivot (kept as
     * the branch's data) and, where neither edges nor faces show, no pick.
     */
    public static void attach(org.jogamp.java3d.BranchGroup branch, Layer layer, boolean showEdges,
            boolean showFaces, String texture, java.awt.Color color, geometry.Matrix4 pivotInverse,
            Document3 document) {
        branch.setUserData(pivotInverse);
        branch.setPickable(showEdges || showFaces);
    }
}
