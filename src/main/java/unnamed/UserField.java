package unnamed;

/** The licensee's details a licence text holds. */
public enum UserField {
    USER_NAME,
    USER_COMPANY,
    USER_MAIL
}
