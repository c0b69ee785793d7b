package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

import org.jogamp.java3d.Appearance;

import geometry.Angles;
import geometry.Direction3;
import geometry.Point2;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;

/**
 * The layer a document's data is drawn in: told of changes to the data, it has the views drawn anew. As a view that
 * shapes are shown in (its 3D scene and the 2D overlay drawn over it, by its name) it looks through its camera with
 * a perspective of {@link #fieldOfView} onto a viewport of {@link #width} by {@link #height} pixels, and may be in
 * a shape edit mode. It may be hidden, and the features named in it (such as transparency) may be switched off.
 */
public class Layer {

    private final Document3 document;
    private ModificationType lastChange;
    private boolean hidden;
    private final Set<String> disabled = new HashSet<>();
    private final String name;
    /** The camera while no 3D view shows the layer: at its home pose. */
    private final ViewCamera home = new ViewCamera();
    /** The 3D view that shows the layer, or null. */
    private SceneEditor editor;
    private final int width = 800;
    private final int height = 600;
    private double fieldOfView = Math.toRadians(45.0);
    private int editMode;
    private final String units = "m";

    public Layer(Document3 document) {
        this.document = document;
        this.name = null;
    }

    public Layer(String name) {
        this.document = null;
        this.name = name;
    }

    public Document3 getDocument() {
        return document;
    }

    /** The data changed as {@code type} says; the views show it. */
    public void notifyChange(ModificationType type, Object subject, boolean silent, Object details) {
        lastChange = type;
        if (!silent && Workspace.getInstance() != null) {
            Workspace.getInstance().repaintViews();
        }
    }

    public ModificationType getLastChange() {
        return lastChange;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the feature {@code feature} is in force in this layer (all are, until switched off). */
    public boolean isEnabled(String feature) {
        return !disabled.contains(feature);
    }

    public void setEnabled(String feature, boolean enabled) {
        if (enabled) {
            disabled.remove(feature);
        } else {
            disabled.add(feature);
        }
    }
    /** The view's name: its document's, or the one it was given. */
    public String getName() {
        return document != null ? document.getName() : name;
    }

    /** The camera of the 3D view that shows the layer (its home camera while none does). */
    public ViewCamera getCamera() {
        return editor != null ? editor.getCamera() : home;
    }

    public SceneEditor getEditor() {
        return editor;
    }

    /** The layer is shown in {@code editor}: it looks through its camera, onto its size and field of view. */
    public void setEditor(SceneEditor editor) {
        this.editor = editor;
    }

    public int getWidth() {
        return editor != null && editor.getWidth() > 0 ? editor.getWidth() : width;
    }

    public int getHeight() {
        return editor != null && editor.getHeight() > 0 ? editor.getHeight() : height;
    }

    /** The name of the length unit the view shows sizes in. */
    public String getUnits() {
        return units;
    }

    /** The shape edit mode the view is in (0: none). */
    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /** The camera's eye, and its right, up and forward directions. */
    private Vector32[] basis(Point32 eye) {
        Vector3 position = new Vector3();
        Point32 center = new Point32();
        Vector3 up = new Vector3();
        getCamera().getView(position, center, up, null);
        eye.set(position);
        Vector32 forward = new Vector32(center.x - eye.x, center.y - eye.y, center.z - eye.z);
        forward.normalize();
        Vector32 right = new Vector32();
        right.cross(forward, up);
        right.normalize();
        Vector32 trueUp = new Vector32();
        trueUp.cross(right, forward);
        return new Vector32[] {right, trueUp, forward};
    }

    /** How many pixels from the centre a unit one unit away shows; a 3D view's field of view spans its width. */
    private double focalLength() {
        if (editor != null && editor.getWidth() > 0) {
            return getWidth() / 2.0 / Math.tan(editor.view.getFieldOfView() / 2.0);
        }
        return height / 2.0 / Math.tan(fieldOfView / 2.0);
    }

    /** The pixel a world point shows at (x right, y down), with its depth in front of the camera as z. */
    public Point32 project(Point32 world) {
        Point32 eye = new Point32();
        Vector32[] axes = basis(eye);
        Vector32 d = new Vector32(world.x - eye.x, world.y - eye.y, world.z - eye.z);
        double depth = d.dot(axes[2]);
        double f = focalLength() / (depth == 0.0 ? 1e-9 : depth);
        return new Point32(getWidth() / 2.0 + d.dot(axes[0]) * f, getHeight() / 2.0 - d.dot(axes[1]) * f, depth);
    }

    /** The unit direction from the eye through a pixel. */
    public Vector32 directionAt(double x, double y) {
        Point32 eye = new Point32();
        Vector32[] axes = basis(eye);
        double f = focalLength();
        Vector32 direction = new Vector32(axes[2]);
        direction.scaleAdd((x - getWidth() / 2.0) / f, axes[0], direction);
        direction.scaleAdd((getHeight() / 2.0 - y) / f, axes[1], direction);
        direction.normalize();
        return direction;
    }

    /** Where the camera stands and which way it looks: the placement of its eye in the world. */
    public org.jogamp.java3d.Transform3D getTransform() {
        Vector3 position = new Vector3();
        Point32 center = new Point32();
        Vector3 up = new Vector3();
        getCamera().getView(position, center, up, null);
        org.jogamp.java3d.Transform3D transform = new org.jogamp.java3d.Transform3D();
        transform.lookAt(new org.jogamp.vecmath.Point3d(position), center, up);
        transform.invert();
        return transform;
    }

    /** The size of a pixel, in world units, at the point the camera looks at. */
    public double getScale() {
        Point32 eye = getEye();
        Point32 center = new Point32();
        getCamera().getView(null, center, null, null);
        return eye.distance(center) / focalLength();
    }

    /** The camera's eye point, where every pick ray starts. */
    public Point32 getEye() {
        Point32 eye = new Point32();
        basis(eye);
        return eye;
    }

    /**
     * The colour a shape part is drawn in: the override where given, else the shape's colour shown by its state
     * (lighter when hovered, yellow as a selected vertex, the selection colour when selected).
     */
    public static Color colorFor(SelectionState state, String style, Color color, Color override, Layer layer) {
        if (override != null) {
            return override;
        }
        Color base = color != null ? color : Color.LIGHT_GRAY;
        switch (state) {
            case SELECTED_VERTEX:
                return Color.YELLOW;
            case SELECTED:
                return new Color(0, 120, 215);
            case HOVERED:
                return base.brighter();
            default:
                return base;
        }
    }

    /** The colour of a named style in a state; {@code highlight} lightens it. */
    public static Color lookupColor(SelectionState state, boolean highlight, String style, Color override,
            Layer layer) {
        Color color = colorFor(state, style, null, override, layer);
        return highlight ? color.brighter() : color;
    }

    /**
     * The appearance of a shape part in a state, from the styles of the 3D view that shows {@code layer} (the
     * default one where no view shows it).
     */
    public static Appearance appearanceFor(SelectionState state, String style, String group, boolean visible,
            String variant, Color color, Layer layer, boolean outlined) {
        SceneEditor view = layer == null ? null : layer.getEditor();
        return view == null ? RenderStyles.createDefaultAppearance()
                : view.getStyles().getCachedAppearance(state, style, group, visible, variant, color, layer, outlined);
    }

    /** The pixel a point shows at, as its x and y. */
    public Angles project(Point2 point) {
        Point32 world = point instanceof Point32 p ? p : new Point32(point.getX(), point.getY(), 0.0);
        Point32 pixel = project(world);
        return new Angles(pixel.x, pixel.y);
    }

    /** The unit direction from the eye through a pixel, into {@code out} where given. */
    public Direction3 directionAt(int x, int y, Direction3 out) {
        Direction3 result = out != null ? out : new Direction3();
        result.set(directionAt((double) x, (double) y));
        return result;
    }

    /** The camera's eye point, into {@code out} where given. */
    public Point32 getEye(Point32 out) {
        Point32 result = out != null ? out : new Point32();
        result.set(getEye());
        return result;
    }

    /** The camera, its pick rays through this layer's view. */
    public ViewCamera getCamera(Document3 document) {
        ViewCamera camera = getCamera();
        camera.setLayer(this);
        return camera;
    }

    /**
     * The view plane: its normal (the view direction) into {@code normal} and the eye, which it passes through, into
     * {@code point}; the normal in {@code document}'s coordinates into {@code localNormal}.
     */
    public void getViewPlane(Direction3 normal, Point32 point, Direction3 localNormal, Document3 document) {
        Point32 eye = new Point32();
        Vector32[] axes = basis(eye);
        normal.set(axes[2]);
        point.set(eye);
        localNormal.set(axes[2]);
        if (document != null) {
            Transform inverse = document.getTransform(true);
            inverse.invert();
            inverse.transform(localNormal);
        }
    }

    private Point2D cursor;

    /** The view this layer is shown in: the layer holds the view's camera and size itself. */
    public Layer getView() {
        return this;
    }

    /** The pointer's pixel in the view, or null while it is outside. */
    public Point2D getCursor() {
        return cursor;
    }

    public void setCursor(Point2D cursor) {
        this.cursor = cursor;
    }

    /** Tells the views that {@code item} changed as {@code type} says in {@code model}. */
    public void fire(ModificationType type, Object model, boolean silent, Object item) {
        notifyChange(type, item, silent, model);
    }

    /** The point the camera looks at, into {@code out} where given. */
    public Point32 getCenter(Point32 out) {
        Point32 result = out != null ? out : new Point32();
        getCamera().getView(null, result, null, null);
        return result;
    }
}
