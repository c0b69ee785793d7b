package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** A form row of a check box, a sub check box and three value fields (FormHelper.addCheckRow). */
public class CheckRow {
    public String name;
    public JCheckBox checkBox;
    public JCheckBox subCheckBox;
    public JTextField field1;
    public JTextField field2;
    public JTextField field3;
}
