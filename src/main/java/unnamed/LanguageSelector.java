package unnamed;

import java.util.Locale;
import java.util.TreeSet;

import javax.swing.JComboBox;

/** Chooses the language of the program's texts, among the languages this Java offers, by its ISO code. */
public class LanguageSelector extends JComboBox<String> {

    private static final long serialVersionUID = 1L;

    public LanguageSelector() {
        TreeSet<String> codes = new TreeSet<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (!locale.getLanguage().isEmpty()) {
                codes.add(locale.getLanguage());
            }
        }
        codes.forEach(this::addItem);
        setRenderer(new javax.swing.DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
                    boolean selected, boolean focus) {
                String name = value == null ? "" : new Locale(value.toString()).getDisplayLanguage(new Locale(value.toString()));
                return super.getListCellRendererComponent(list, name, index, selected, focus);
            }
        });
    }

    /** The code of the language chosen, as "fr". */
    public String getSelectedCode() {
        return (String) getSelectedItem();
    }

    /** Chooses the language of {@code code}. */
    public void setSelected(String code) {
        setSelectedItem(code);
    }
}
