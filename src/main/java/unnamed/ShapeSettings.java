package unnamed;

/** A shape's own display settings, kept in its properties: offset, lock, labels, handles, axes and quality. */
public class ShapeSettings {

    /** The quality the shape's meshes are built in. */
    public enum Quality {
        DRAFT, STANDARD, FINE
    }

    public double offset;
    public boolean locked;
    public boolean enabled = true;
    public int minTextSize;
    public Quality quality = Quality.STANDARD;
    public boolean showHandles = true;
    public boolean showLabels = true;
    public boolean showDimensions = true;
    public boolean showAxes;
    private boolean interpolationStandard;
    private boolean interpolationPlain;
    private boolean dragSmooth;
    private boolean dragStandard;

    public void setInterpolationStandard(boolean interpolationStandard) {
        this.interpolationStandard = interpolationStandard;
    }

    public void setInterpolationPlain(boolean interpolationPlain) {
        this.interpolationPlain = interpolationPlain;
    }

    public void setDragSmooth(boolean dragSmooth) {
        this.dragSmooth = dragSmooth;
    }

    public void setDragStandard(boolean dragStandard) {
        this.dragStandard = dragStandard;
    }

    /** Whether the shape's outline is interpolated: smoothly unless set plain. */
    public boolean isInterpolated() {
        return interpolationStandard && !interpolationPlain;
    }

    /** Whether a drag moves the shape smoothly rather than in steps. */
    public boolean isSmoothDrag() {
        return dragSmooth && !dragStandard;
    }
}
