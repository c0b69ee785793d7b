package unnamed;

import geometry.Matrix4;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** A form row of X/Y/Z translation fields for a matrix, with the differences from it (FormHelper.addTransformRow). */
public class FieldRow {
    public JLabel label;
    public String prefix;
    public boolean showDelta;
    public Matrix4 matrix;
    public JTextField field1;
    public JTextField field2;
    public JTextField field3;
    public JLabel delta1;
    public JLabel delta2;
    public JLabel delta3;
}
