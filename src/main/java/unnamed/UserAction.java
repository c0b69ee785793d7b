package unnamed;

/** What the user asks for a subscribed file. */
public enum UserAction {
    SUBSCRIBE, UPDATE, IGNORE
}
