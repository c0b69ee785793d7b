package unnamed;

/** The preset a 3D view draws its scene with. */
public enum RenderPreset {
    DEFAULT, ESON
}
