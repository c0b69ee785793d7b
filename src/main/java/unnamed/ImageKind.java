package unnamed;

/** The resolutions an image item is held at: full, half and quarter size; FULL sizes the whole source image. */
public enum ImageKind {
    PRIMARY(1), SECONDARY(2), TERTIARY(4), FULL(1);

    /** How many times smaller than the source on each side. */
    final int reduction;

    ImageKind(int reduction) {
        this.reduction = reduction;
    }
}
