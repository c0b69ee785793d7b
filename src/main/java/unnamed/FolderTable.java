package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/** The table of the document's scans; selecting a row selects that scan in the host's selection registry. */
public class FolderTable extends JXTable {
    private static final long serialVersionUID = 1L;

    public FolderTable(SelectionRegistry registry) {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                int row = getSelectedRow();
                registry.select(this, row < 0 ? null : ((Model) getModel()).get(convertRowIndexToModel(row)));
            }
        });
    }

    /** Shows the rows of {@code model}. */
    public void applyModel(TableModel model) {
        setModel(model);
    }

    /** The scans of a document: the data sets directly under its root, with how many items each holds. */
    public static class Model extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        private final List<ItemHandle> scans = new ArrayList<>();

        public Model(DataSet root) {
            if (root != null) {
                root.forEachChild(set -> scans.add(new ItemHandle(set)));
            }
        }

        public ItemHandle get(int row) {
            return scans.get(row);
        }

        @Override
        public int getRowCount() {
            return scans.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Scan" : "Items";
        }

        @Override
        public Object getValueAt(int row, int column) {
            ItemHandle scan = scans.get(row);
            return column == 0 ? scan.getName() : scan.getDataSet().getContent().size();
        }
    }
}
