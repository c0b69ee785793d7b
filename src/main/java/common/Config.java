package common;

/** The sizes the program draws its window decorations at. */
public final class Config {

    /** The edge of a window's icon, in pixels. */
    private static final int ICON_SIZE = 32;

    private Config() {
    }

    public static int iconSize() {
        return ICON_SIZE;
    }
}
