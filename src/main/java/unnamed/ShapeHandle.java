package unnamed;

import java.awt.Color;

import geometry.Point32;
import geometry.Vector3;

/**
 * A handle a shape is moved and sized by in the 3D view (a box or a cone round the shape): shown or not, in a style,
 * colour and tooltip; it is drawn, picked and measured against.
 */
public abstract class ShapeHandle {

    /** A handle's drawn part. */
    public static class View {
        public final RenderPart node;

        View(RenderPart node) {
            this.node = node;
        }
    }

    protected final Shape owner;
    protected final Layer layer;
    protected final Document3 document;
    protected boolean enabled;
    protected String style = "";
    protected Color color = Color.YELLOW;
    protected String tooltip = "";

    protected ShapeHandle(Shape owner, Layer layer, Document3 document) {
        this.owner = owner;
        this.layer = layer;
        this.document = document;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStyle(String style, boolean update) {
        this.style = style;
        if (update) {
            update();
        }
    }

    /** Sets the handle's colour; with {@code update} its geometry is made anew, {@code selected} is not kept. */
    public void setColor(Color color, boolean update, boolean selected) {
        this.color = color;
        if (update) {
            update();
        }
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getTooltip() {
        return tooltip;
    }

    /** Makes the handle's geometry anew from its shape. */
    public abstract void update();

    /** The handle's edges in its colour, for the view; an empty part while it is off. */
    public View render(Layer view, Shape shape) {
        RenderPart part = new RenderPart();
        if (enabled) {
            addEdges(part, view);
        }
        return new View(part);
    }

    protected abstract void addEdges(RenderPart part, Layer view);

    /** Where a ray meets the handle, or null. */
    public abstract Hit pick(Point32 origin, Vector3 direction);

    /** The distance from a point to the handle's surface. */
    public abstract double distanceFrom(double x, double y, double z);

    public abstract FlatIndex computeBounds();
}
