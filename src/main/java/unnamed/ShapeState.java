package unnamed;

/** A shape's saved values when an edit began, with the transform the edit applies to them. */
public class ShapeState extends PropertyMap {

    private Object transform;

    public Object getTransform() {
        return transform;
    }

    public void setTransform(Object transform) {
        this.transform = transform;
    }
}
