package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** A window's table of rows, one selected at a time, sortable by its headers. */
public class EntryTable extends JTable {

    public EntryTable(Object owner, TableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoCreateRowSorter(true);
    }
}
