package unnamed;

/** How {@link ArchiveFs#open} writes a file. */
public enum WriteMode {
    CREATE_OR_TRUNCATE
}
