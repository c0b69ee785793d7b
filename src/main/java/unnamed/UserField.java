package unnamed;

/** The licensee's fields a licence carries. */
public enum UserField {
    USER_NAME,
    USER_COMPANY,
    USER_MAIL
}
