package unnamed;

/**
 * A view of images, shown in grey levels or in colour; the one made last is the active one. (Not a Swing component:
 * its {@link #getColorModel()} is the view's colour mode, not AWT's pixel model.)
 */
public class ActionPanel {

    /** How the panel shows its images. */
    public static final class ColorModel {
        private final ColorMode mode;

        ColorModel(ColorMode mode) {
            this.mode = mode;
        }

        public ColorMode getMode() {
            return mode;
        }
    }

    private static ActionPanel active;

    private final ColorModel colorModel;

    public ActionPanel(ColorMode mode) {
        this.colorModel = new ColorModel(mode);
        active = this;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    /** The panel made last, or null. */
    public static ActionPanel getActive() {
        return active;
    }
}
