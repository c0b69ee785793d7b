package unnamed;

/** How a file dialog chooses: one file or several to open, or one file to save. */
public enum DialogMode2 {
    OPEN_ONE, OPEN_MULTIPLE, SAVE_ONE
}
