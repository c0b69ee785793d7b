package unnamed;

/** How a file dialog chooses: several files to open. */
public enum DialogMode2 {
    OPEN_MULTIPLE
}
