package unnamed;

/** The shared table of tokens that dialogs set once and check. */
public class ParamRegistry {

    private static Token[] tokens;

    public static Token[] getTokens() {
        return tokens;
    }

    public static void setTokens(Token[] newTokens) {
        tokens = newTokens;
    }
}
