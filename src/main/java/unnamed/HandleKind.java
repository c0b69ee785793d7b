package unnamed;

/** Which handle of a solid was moved. */
public enum HandleKind {
    CENTER, CORNER
}
