/*
 * Turns the filter characters into a regex alternation and reruns the search on every edit of the
 * field, scanning the table's first column from the top. Edits do nothing until attachTo has
 * supplied a table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A search field above a project tree table: the first row whose text holds every term typed (terms split at the
 * filter characters) is selected and shown.
 */
public class FilterPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(20);
    private final String separators;
    private org.jdesktop.swingx.JXTable table;

    public FilterPanel(Object host, String[] filterChars) {
        super(new BorderLayout(5, 0));
        // Empty strings are dropped and each of the rest is quoted so regex symbols match
        // literally; for example "-" and "." give \Q-\E|\Q.\E.
        separators = Arrays.stream(filterChars).filter(c -> !c.isEmpty()).map(Pattern::quote)
                .collect(Collectors.joining("|"));
        add(field, BorderLayout.CENTER);
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                search();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                search();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                search();
            }
        });
    }

    public void attachTo(org.jdesktop.swingx.JXTable table) {
        this.table = table;
    }

    private void search() {
        String text = field.getText().toLowerCase();
        // A blank search leaves the current selection as it is instead of clearing it.
        if (table == null || text.isBlank()) {
            return;
        }
        // With no separators, the whole text is one term; with a space as separator, "pump a"
        // gives "pump" and "a", and both must appear in the cell, in any order.
        String[] terms = separators.isEmpty() ? new String[] { text } : text.split(separators);
        for (int row = 0; row < table.getRowCount(); row++) {
            // Both sides are lower-cased, so matching ignores case; a null cell is read as the
            // text "null".
            String name = String.valueOf(table.getValueAt(row, 0)).toLowerCase();
            if (Arrays.stream(terms).allMatch(name::contains)) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRowToVisible(row);
                return;
            }
        }
    }

    /** Empties the search field. */
    public void resetSearch() {
        field.setText("");
    }
}
