package unnamed;

/** The edit state of a view: its shape edit mode, and the plane a shape is edited in while the mode is on. */
public class ViewContext {

    public final int mode;

    public ViewContext(Layer layer) {
        this.mode = layer == null ? 0 : layer.getEditMode();
    }

    /** Whether the view is in a shape edit mode. */
    public boolean isActive() {
        return mode != 0;
    }

    /** The plane a shape is edited in: through its built solid's frame, else its base frame; null for neither. */
    public SolidBuilder planeFor(Shape shape) {
        SolidBuilder frame = shape.solid != null ? shape.solid : shape.baseSolid;
        return frame == null ? null : new SolidBuilder(frame);
    }
}
