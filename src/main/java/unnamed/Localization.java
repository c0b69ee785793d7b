package unnamed;

/** Translates texts into the language of the user interface. */
public final class Localization {

    private Localization() {
    }

    public static String translate(String text) {
        return Messages2.getString(text);
    }
}
