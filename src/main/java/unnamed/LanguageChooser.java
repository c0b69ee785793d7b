package unnamed;

import java.util.Locale;

/** Chooses the language of the program where nobody can be asked: the default one, if the machine knows it. */
public class LanguageChooser {

    private String language = Locale.getDefault().getLanguage();

    public void setDefaultLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        for (Locale l : Locale.getAvailableLocales()) {
            if (l.getLanguage().equals(language)) {
                return language;
            }
        }
        return Locale.ENGLISH.getLanguage();
    }
}
