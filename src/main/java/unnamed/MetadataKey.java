package unnamed;

/** The keys of an image item's metadata. */
public enum MetadataKey {
    NAME
}
