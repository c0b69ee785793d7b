package unnamed;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/** Shows a file's date in the user's short date and time form. */
public class DateRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date
                ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) value) : "");
    }
}
