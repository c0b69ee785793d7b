package unnamed;

/** How a 3D view projects the scene. */
public enum ProjectionType {
    PERSPECTIVE, ORTHOGRAPHIC
}
