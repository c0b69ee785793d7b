package unnamed;

/** How a notification card is shown: in the console's list, or on its own over the window. */
public enum EntryDisplayMode {
    LIST, HOVER
}
