package unnamed;

/** The looks the program can take, in the order of {@link Environment5#themeNames}. */
public enum LookAndFeelType {
    AERO("Aero"),
    FAST("Fast"),
    MCWIN("McWin"),
    ALUMINIUM("Aluminium"),
    GRAPHITE("Graphite"),
    HIFI("HiFi"),
    NOIRE("Noire"),
    TEXTURE("Texture"),
    NIMBUS("Nimbus");

    private final String label;

    LookAndFeelType(String label) {
        this.label = label;
    }

    public static LookAndFeelType fromIndex(int index) {
        return values()[index];
    }

    public int getIndex() {
        return ordinal();
    }

    /** The name the theme is saved under in the preferences. */
    public String getThemeName() {
        return name();
    }

    /** The name shown to the user. */
    public String getLabel() {
        return label;
    }
}
