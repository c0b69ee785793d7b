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

    /** The code a format is stored under: its name in lower case. */
    public record Code(String value) {
    }

    public Code getCode() {
        return new Code(name().toLowerCase());
    }

    /** The extension, with its dot. */
    public String getExtension() {
        return "." + name().toLowerCase();
    }

    /** The file name for a document called {@code name}; an extension {@code name} has is replaced when asked. */
    public String toFileName(String name, boolean replaceExtension) {
        int dot = name.lastIndexOf('.');
        if (replaceExtension && dot > 0) {
            name = name.substring(0, dot);
        }
        return name + getExtension();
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
