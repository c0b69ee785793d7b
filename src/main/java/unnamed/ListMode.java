package unnamed;

/** What {@link ArchiveFs#list} lists. */
public enum ListMode {
    FILES
}
