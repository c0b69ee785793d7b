package unnamed;

/** What shows a shape's context menu (the 3D view): its contributions, the view it shows shapes in. */
public interface MenuHost {

    /** The object whose exported members may build the menu instead. */
    Object getInfo();

    /** The view the menu's shapes are shown in. */
    DeviceInfo getTarget();

    /** Brings {@code shape} before the user. */
    void focus(Shape shape);
}
