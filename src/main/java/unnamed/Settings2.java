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
}
