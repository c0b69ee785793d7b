package unnamed;

/** The kinds of quantity the program measures. */
public enum Measure {
    LENGTH,
    ANGLE,
    TIME,
    SURFACE,
    VOLUME
}
