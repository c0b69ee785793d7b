package unnamed;

/**
 * Stand-in for the program's 3D renderer, which is not rebuilt here: it keeps the manipulator that drags objects in
 * the views, so that dialogs can let it go.
 */
public final class Renderer {

    private static final Renderer instance = new Renderer();

    private Object manipulator;

    private Renderer() {
    }

    public static Renderer getInstance() {
        return instance;
    }

    public static Renderer current() {
        return instance;
    }

    /** The scene drawn. */
    public Scene2 getScene() {
        return Scene2.getInstance();
    }

    public void setManipulator(Object manipulator) {
        this.manipulator = manipulator;
    }

    public Object getManipulator() {
        return manipulator;
    }

    /** Lets go of the manipulator. */
    public void resetManipulator() {
        manipulator = null;
    }

    private PropertyMap dragValues = new PropertyMap();

    /**
     * Starts a drag of {@code shape} in {@code mode}: the shape's data map as it is now is kept, for the drag to
     * work from ({@code settings} is the settings' state at the press).
     */
    public void begin(TransformMode mode, Object handle, Shape shape, PropertyMap settings) {
        dragValues = shape.getDataMap();
    }

    /** The values the drag started from. */
    public ParamSet getParams() {
        return new ParamSet(dragValues);
    }

    public PropertyMap getPropertyMap() {
        return dragValues;
    }
}
