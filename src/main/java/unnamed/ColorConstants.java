package unnamed;

import java.awt.Color;

/** Colours the program's widgets share. */
public final class ColorConstants {

    /** Text that warns. */
    public static final Color WARNING = new Color(204, 122, 0);

    /** The bar of a progress display. */
    public static final Color progressColor = new Color(76, 145, 65);

    private ColorConstants() {
    }
}
