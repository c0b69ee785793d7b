package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/** Makes the program's borders. */
public final class BorderUtils {

    private BorderUtils() {
    }

    /** A line of {@code color}, {@code thickness} pixels wide, titled in {@code font}. */
    public static TitledBorder createTitledBorder(String title, Color color, int thickness, Font font) {
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, thickness), title);
        border.setTitleFont(font);
        border.setTitleColor(color);
        return border;
    }
}
