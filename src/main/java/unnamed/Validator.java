package unnamed;

/** Checks of shapes' measured values. */
public final class Validator {

    private Validator() {
    }

    /** Whether a set size (width, height) matches measured sides (a, b), either way round, within the tolerance. */
    public static boolean isValidSize(double width, double height, double a, double b, double tolerance) {
        boolean same = Math.abs(width - a) <= tolerance && Math.abs(height - b) <= tolerance;
        boolean turned = Math.abs(width - b) <= tolerance && Math.abs(height - a) <= tolerance;
        return same || turned;
    }
}
