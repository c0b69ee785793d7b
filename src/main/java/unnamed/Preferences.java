package unnamed;

/** The label the program keeps between its steps (read and set by GraphData's bounds). */
public final class Preferences {

    private static String label = "";

    private Preferences() {
    }

    public static String getLabel() {
        return label;
    }

    public static void setLabel(String value) {
        label = value;
    }
}
