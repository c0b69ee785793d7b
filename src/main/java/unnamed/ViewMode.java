package unnamed;

/** The kinds of view the program shows the scene in: the 3D view and the 2D map. */
public enum ViewMode {
    VIEW3D, MAP
}
