package unnamed;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;

/** Chooses the language of the program among the languages of the machine, by their codes. */
public class LanguageSelector extends JComboBox<String> {

    public LanguageSelector() {
        super(Arrays.stream(Locale.getAvailableLocales()).map(Locale::getLanguage).filter(code -> !code.isEmpty())
                .distinct().sorted().toArray(String[]::new));
    }

    /** The code of the language chosen. */
    public String getSelectedCode() {
        return (String) getSelectedItem();
    }

    /** Chooses the language of {@code code}. */
    public void setSelected(String code) {
        setSelectedItem(code);
    }
}
