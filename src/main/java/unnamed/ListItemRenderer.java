/*
 * Renders each DataSet in a JList as one centred text field inside a vertically stacked panel. The
 * same panel and field serve every cell, so each call overwrites the text and, when bordering is
 * on, the border from the current element.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * A simple {@link JTextField} based renderer for use in a {@link JList}.
 *
 */
	
class ListItemRenderer extends JPanel implements ListCellRenderer 
{
	private static final long serialVersionUID = 1L;
	final ItemList owner;
    private JTextField textField;
    private boolean bordered;

    /**
     * coloredBorder decides whether getListCellRendererComponent draws a matte border in the
     * element's colour.
     */
    public ListItemRenderer(ItemList owner, boolean coloredBorder) {
        this.owner = owner;
        bordered = coloredBorder;
        textField = new JTextField();
        textField.setHorizontalAlignment(SwingConstants.CENTER);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(textField);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, 
    											  boolean isSelected, boolean cellHasFocus) {
        DataSet element = null;
        // The instanceof test already excludes null, so the assignment only captures the cast.
        // Values that are not DataSet leave the field as the previous call set it.
        if (value instanceof DataSet && (element = (DataSet) value) != null) 
        {
            if (bordered) 
            {
                // A selected cell gets 2 pixels top and bottom and 10 left and right; an
                // unselected cell gets 2 all round.
                int bx = isSelected ? 10 : 2; // if selected, larger x size
                int by = 2;
                textField.setBorder(BorderFactory
                                .createMatteBorder(by, bx, by, bx, element.getBorderColor()));
            }

            // Print the text of the element.
            textField.setText(element.getDisplayText());
        }
        // Returns the shared panel itself rather than a new component per cell.
        return this;
    }

}
