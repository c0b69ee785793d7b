package unnamed;

import java.awt.Color;

import geometry.Point3;

/** The colours the 3D styles name, each as an AWT colour and as a Java3D colour vector. */
public enum NamedColor2 {
    COLOR_WHITE(Color.WHITE), COLOR_RED(Color.RED), COLOR_GREEN(Color.GREEN), COLOR_DARK_GREEN(new Color(0, 100, 0)),
    COLOR_BLUE(Color.BLUE), COLOR_YELLOW(Color.YELLOW), COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
    COLOR_DARK_GRAY(Color.DARK_GRAY), COLOR_BLACK(Color.BLACK);

    private final Color color;

    NamedColor2(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public Point3 getVector() {
        return new Point3(color);
    }
}
