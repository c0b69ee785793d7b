/*
 * Offers the runtime's language codes for choice while showing each in its own language's name;
 * callers select and read codes, never display names.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.JComboBox;

/** The languages the program can speak, by their ISO code, shown in their own names. */
public class LanguageComboBox extends JComboBox<String> {
    private static final long serialVersionUID = 1L;

    public LanguageComboBox() {
        // Sorted by code, not by shown name; locales with no language give an empty code and are
        // dropped.
        super(Arrays.stream(Locale.getAvailableLocales()).map(Locale::getLanguage).filter(code -> !code.isEmpty())
                .distinct().sorted().toArray(String[]::new));
        setRenderer(new javax.swing.DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
                // Each code is named in its own locale, so "de" shows as "Deutsch".
                Locale locale = Locale.forLanguageTag(String.valueOf(value));
                return super.getListCellRendererComponent(list, locale.getDisplayLanguage(locale), index, isSelected,
                        cellHasFocus);
            }
        });
    }

    /** The code of the language chosen. */
    public String getSelectedLanguage() {
        return (String) getSelectedItem();
    }

    /**
     * A code not in the list leaves the selection unchanged.
     */
    public void selectLanguage(String code) {
        setSelectedItem(code);
    }
}
