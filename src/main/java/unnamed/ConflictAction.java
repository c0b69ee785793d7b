package unnamed;

/** What to do with a file whose target exists already, as the conflict dialog answers it. */
public enum ConflictAction {
    NOTHING, SKIP, REPLACE, SKIPALL, REPLACEALL, CANCEL
}
