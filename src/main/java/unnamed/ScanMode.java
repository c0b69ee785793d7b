package unnamed;

/** How a 3D view follows its content: it fits the view by itself, or the user moves it. */
public enum ScanMode {
    AUTOMATIC, MANUAL;

    /** The place of the mode in the choices that offer it. */
    public int getIndex() {
        return ordinal();
    }
}
