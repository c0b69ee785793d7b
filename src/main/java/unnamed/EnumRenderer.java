package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Shows a unit in a list under its name in the user's language. */
public class EnumRenderer implements ListCellRenderer<EnumValue> {

    private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    @Override
    public Component getListCellRendererComponent(JList<? extends EnumValue> list, EnumValue value, int index,
            boolean isSelected, boolean cellHasFocus) {
        String text = value == null ? "" : Messages2.get(value.toString());
        return renderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
