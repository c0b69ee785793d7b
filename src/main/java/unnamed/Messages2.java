package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The user-interface texts of the current language, from the {@code messages} bundle where it is present. */
public final class Messages2 {

    private static Locale locale = Locale.getDefault();
    private static ResourceBundle bundle;

    private Messages2() {
    }

    /** Loads the texts of the current language. */
    public static void initialize() {
        try {
            bundle = ResourceBundle.getBundle("messages", locale);
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        initialize();
    }

    public static Locale getLocale() {
        return locale;
    }

    public static String get(String key) {
        return getString(key);
    }

    /** The text under {@code key}, or the key itself where there is none. */
    public static String getString(String key) {
        return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : key;
    }

    public static String message(String key) {
        return getString(key);
    }

    /** The text under {@code key}: {@link #getString}. */
    public static String localize(String key) {
        return getString(key);
    }

    /** The language the texts are in: {@link #getLocale}. */
    public static Locale currentLocale() {
        return locale;
    }

    /** The text under {@code key}: {@link #getString}. */
    public static String text(String key) {
        return getString(key);
    }
}
