package unnamed;

import java.awt.Color;

/** The program's standard colours. */
public final class Palette {
    /** The colour of items that have none of their own. */
    public static final Color DEFAULT_COLOR = Color.LIGHT_GRAY;

    private Palette() {
    }

    /** Whether {@code color} is the colour of items that have none of their own. */
    public static boolean isDefault(Color color) {
        return DEFAULT_COLOR.equals(color);
    }
}
