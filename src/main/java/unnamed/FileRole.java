package unnamed;

/** What a file is to the project. */
public enum FileRole {
    /** A file imported as it is. */
    ImportedFiles,
    /** A model converted into the program's archive. */
    Models,
    /** Point-cloud sources tagged into an import session of the import window. */
    TagElements,
    /** A file of a subscription folder. */
    Subscriptions,
    /** A file shared for validation. */
    ValidationProcess,
    /** A file of a profile's autoload folder. */
    AutoloadFiles,
    /** A file of no known folder. */
    NULL;

    public static FileRole fromType(FileType type) {
        return type == FileType.MSZ ? Models : ImportedFiles;
    }

    /** The number a data set's process state takes while it is in this role's folder. */
    public int getValue() {
        return ordinal();
    }
}
