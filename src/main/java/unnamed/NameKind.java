package unnamed;

/** The files made from a source image: its tiles, and its preview. */
public enum NameKind {
    ORIGINAL("tile"), TILE("preview");

    final String suffix;

    NameKind(String suffix) {
        this.suffix = suffix;
    }
}
