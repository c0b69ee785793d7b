package unnamed;

import java.awt.Color;

/** Colours the program's widgets share. */
public final class ColorConstants {

    /** The bar of a progress display. */
    public static final Color progressColor = new Color(76, 145, 65);

    private ColorConstants() {
    }
}
