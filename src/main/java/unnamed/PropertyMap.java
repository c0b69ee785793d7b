package unnamed;

/** A map of properties. */
public class PropertyMap {

    /** Mode markers read by formatting code; 0 keeps its plain path. */
    private static int primaryFlag;

    private static int secondaryFlag;

    public static int primaryFlag() {
        return primaryFlag;
    }

    public static int secondaryFlag() {
        return secondaryFlag;
    }
}
