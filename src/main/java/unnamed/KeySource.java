package unnamed;

/** Where a licence key comes from: typed by the user, or asked of a licence server. */
public enum KeySource {
    ENTER_KEY,
    QUERY_SERVER
}
