package unnamed;

/**
 * A shape's saved values when an edit began, with the transform the edit applies to them, the point the edit
 * started at and the pointer event that drives it.
 */
public class ShapeState extends PropertyMap {

    private Object transform;
    private geometry.Point32 start;
    private PointerEvent event;

    public geometry.Point32 getStart() {
        return start;
    }

    public void setStart(geometry.Point32 start) {
        this.start = start;
    }

    public PointerEvent getEvent() {
        return event;
    }

    public void setEvent(PointerEvent event) {
        this.event = event;
    }

    public Object getTransform() {
        return transform;
    }

    public void setTransform(Object transform) {
        this.transform = transform;
    }
}
