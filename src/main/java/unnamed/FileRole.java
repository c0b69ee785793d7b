package unnamed;

/** What a file is to the project. */
public enum FileRole {
    /** A file imported as it is. */
    ImportedFiles,
    /** A model converted into the program's archive. */
    Models,
    /** Point-cloud sources tagged into an import session of the import window. */
    TagElements;

    public static FileRole fromType(FileType type) {
        return type == FileType.MSZ ? Models : ImportedFiles;
    }
}
