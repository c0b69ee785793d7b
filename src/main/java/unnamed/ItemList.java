package unnamed;

import java.util.List;

import javax.swing.JList;

/** A list of data sets, each shown by its text in a field bordered in the set's colour. */
public class ItemList extends JList<DataSet> {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	public ItemList(List<DataSet> dataSets, boolean coloredBorder) {
		super(dataSets.toArray(new DataSet[0]));
		setCellRenderer(new ListItemRenderer(this, coloredBorder));
	}
}
