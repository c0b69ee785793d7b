package unnamed;

/** How a file dialog chooses: several files to open, or one file to save. */
public enum DialogMode2 {
    OPEN_MULTIPLE, SAVE_ONE
}
