package unnamed;

/** The levels of the entries of a message store. */
public enum ErrorLevel {
    INFO("Info"),
    ERROR("Error");

    private final String label;

    ErrorLevel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
