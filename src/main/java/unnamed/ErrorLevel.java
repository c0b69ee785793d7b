package unnamed;

/** The levels a task's messages are grouped by. */
public enum ErrorLevel {
    INFO,
    ERROR;

    /** The number messages of this level are kept under. */
    public int code() {
        return ordinal();
    }

    /** The key messages of this level are kept under. */
    public String label() {
        return name();
    }
}
