package imaging;

/** The colour profile an image was made under. */
public enum ColorProfile {
    UNDEFINED
}
