package unnamed;

/** Where the part under the pointer was found: in the 3D scene or on the 2D overlay. */
public enum HoverScope {
    SCENE, OVERLAY
}
