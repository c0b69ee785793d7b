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

    /** The licence server a licence key may be asked of (the licence.server setting; this machine by default). */
    public static String getServerAddress() {
        return System.getProperty("licence.server", "localhost");
    }
}
