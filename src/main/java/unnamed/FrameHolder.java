package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** Asks for the language of the program at its first start: the languages of the machine, the current one chosen. */
public class FrameHolder extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Whether the user confirmed a language. */
    public boolean confirmed;

    /** The language code the user chose. */
    public String selectedLanguage;

    public FrameHolder(Frame owner, String title, String language) {
        super(owner, title, true);
        String[] codes = Arrays.stream(Locale.getAvailableLocales()).map(Locale::getLanguage)
                .filter(c -> !c.isEmpty()).distinct().sorted().toArray(String[]::new);
        JComboBox<String> choice = new JComboBox<>(codes);
        choice.setSelectedItem(language);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            selectedLanguage = (String) choice.getSelectedItem();
            confirmed = true;
            dispose();
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        getContentPane().add(choice, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
}
