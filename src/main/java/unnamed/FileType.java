package unnamed;

/** The document file formats, each known by its extension: the name in lower case after a dot. */
public enum FileType implements DataSource {
    MSZ,
    MSZ2,
    VSZ;

    /** True when the descriptor's extension is this format's. */
    public boolean matches(Descriptor descriptor) {
        return descriptor != null && ("." + name()).equalsIgnoreCase(descriptor.getExtension());
    }
}
