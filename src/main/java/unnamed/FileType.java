package unnamed;

/** The file types of the program's own archives. */
public enum FileType {
    MSZ("msz");

    private final String extension;

    FileType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    /** The type of the file the data set was read from, by its name, or null. */
    public static FileType forDataSet(DataSet dataSet) {
        if (dataSet == null || dataSet.getName() == null) {
            return null;
        }
        for (FileType type : values()) {
            if (dataSet.getName().toLowerCase().endsWith("." + type.extension)) {
                return type;
            }
        }
        return null;
    }
}
