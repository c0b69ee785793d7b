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

    /** The extension, with its dot. */
    public String getExtension() {
        return "." + name().toLowerCase();
    }

    /** The type of the file the data set was read from, by its name, or null. */
    public static FileType forDataSet(DataSet dataSet) {
        if (dataSet == null || dataSet.getName() == null) {
            return null;
        }
        for (FileType type : values()) {
            if (dataSet.getName().toLowerCase().endsWith(type.getExtension())) {
                return type;
            }
        }
        return null;
    }
}
