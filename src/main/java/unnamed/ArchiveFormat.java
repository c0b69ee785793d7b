package unnamed;

/** The archive formats a report names. */
public enum ArchiveFormat {
    MSZ
}
