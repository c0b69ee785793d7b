package unnamed;

/** How an {@link ArchiveFs} is opened. */
public enum FsOption {
    AUTO_MOUNT, CREATE
}
