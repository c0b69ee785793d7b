package unnamed;

/** The components of a position an editor sets: x alone, y alone, or all three. */
public enum AxisDirection {
    DIR1, DIR2, DIR3
}
