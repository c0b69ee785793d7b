/*
 * Row filter for the file table that keeps the entries whose comment is null or empty.
 */
package unnamed;

import javax.swing.RowFilter;

/** Keeps the files that belong to no case. */
public class CaseRowFilter extends RowFilter<EntryTableModel, Integer> {

    private final FileTablePanel panel;

    public CaseRowFilter(FileTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean include(Entry<? extends EntryTableModel, ? extends Integer> entry) {
        // The identifier is the model row index, and the panel resolves it to its entry.
        String comment = panel.getEntry(entry.getIdentifier()).getComment();
        return comment == null || comment.isEmpty();
    }
}
