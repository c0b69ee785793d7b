package unnamed;

/** The values a data set keeps of the shared document it is saved as. */
public enum DocumentKeys implements Key {
    PATH_KEY, NAME_KEY, COMMENT_KEY, STATUS_KEY, PARENT_KEY, OWNER_KEY, USER_KEY
}
