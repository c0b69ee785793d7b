package geometry;

/** A point or direction in 3D space. */
public class Vector3 {

    private static final String[] labels = {"x", "y", "z"};

    /** The names of the three coordinates. */
    public static String[] getLabels() {
        return labels.clone();
    }
}
