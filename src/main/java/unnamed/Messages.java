package unnamed;

/** A text shown to the user, known by its key; the program ships no translation table, so the key is the text. */
public class Messages {

    private final String key;

    public Messages(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
