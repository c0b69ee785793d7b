package options;

/** Display modes of the views that the user turns on and off. */
public enum SelectionMode {
    /** The clashes between model items are shown. */
    CLASHES;

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
