package unnamed;

/** An entry of the ParamRegistry's token table. */
public class Token {

    /** The first token of the registry's table, or null while it holds none. */
    public static Token current() {
        Token[] tokens = ParamRegistry.getTokens();
        return tokens == null || tokens.length == 0 ? null : tokens[0];
    }
}
