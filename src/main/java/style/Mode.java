package style;

/** How a label is laid out: in its standard form, or kept compact. */
public enum Mode {
    STANDARD, COMPACT
}
