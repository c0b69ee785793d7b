package imaging;

/** The kinds of image data a processing run makes. */
public enum DataKind {
    _8K
}
