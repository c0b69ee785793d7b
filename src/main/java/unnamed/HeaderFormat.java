package unnamed;

/** The layout of header files: lines that are not data start with a comment mark. */
public enum HeaderFormat {
    INSTANCE;

    /** What a comment line of a header file starts with. */
    public String prefix() {
        return "# ";
    }
}
