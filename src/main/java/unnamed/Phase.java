package unnamed;

/** The phases of a detection run: finding the start, following it, texturing the result. */
public enum Phase {
    DETECT, PROPAG, TEXTURING
}
