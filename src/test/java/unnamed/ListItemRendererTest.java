package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.Test;

class ListItemRendererTest {

	@Test
	void showsTheDataSetsTextInItsColourWiderWhenSelected() {
		DataSet set = new DataSet("Scans 2024", Color.RED);
		ItemList list = new ItemList(List.of(set), true);
		ListItemRenderer renderer = (ListItemRenderer) list.getCellRenderer();

		renderer.getListCellRendererComponent(list, set, 0, true, false);
		JTextField field = (JTextField) renderer.getComponent(0);
		MatteBorder border = (MatteBorder) field.getBorder();
		assertEquals("Scans 2024", field.getText());
		assertEquals(Color.RED, border.getMatteColor());
		assertEquals(10, border.getBorderInsets().left);

		renderer.getListCellRendererComponent(list, set, 0, false, false);
		assertEquals(2, ((MatteBorder) field.getBorder()).getBorderInsets().left);
	}
}
