package unnamed;

import geometry.Matrix4;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A form row of X/Y/Z translation fields for a matrix, with the differences from it (FormHelper.addTransformRow);
 * once laid out it has a name field too and keeps {@link #transform} up to date with the fields.
 */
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
    /** The name field, beside the label once the row is laid out. */
    public JTextField textField;
    /** The row's matrix with the translation typed in its fields. */
    public Matrix4 transform;

    /** Puts the name field in the row's panel and follows the fields' edits in {@link #transform}. */
    public void layoutRow() {
        textField = new JTextField(10);
        label.getParent().add(textField);
        for (JTextField field : new JTextField[] {field1, field2, field3}) {
            ChangeBinder.bind(field, e -> updateTransform());
        }
        updateTransform();
    }

    private void updateTransform() {
        Matrix4 result = new Matrix4();
        if (matrix != null) {
            result.set(matrix);
        } else {
            result.setIdentity();
        }
        try {
            result.m03 = Float.parseFloat(field1.getText());
            result.m13 = Float.parseFloat(field2.getText());
            result.m23 = Float.parseFloat(field3.getText());
            transform = result;
        } catch (NumberFormatException e) {
            // keeps the last whole translation while a field is being typed
            if (transform == null) {
                transform = result;
            }
        }
    }

    /** Shows or hides the differences from the matrix. */
    public void setExpanded(boolean expanded) {
        for (JLabel delta : new JLabel[] {delta1, delta2, delta3}) {
            if (delta != null) {
                delta.setVisible(expanded);
            }
        }
    }

    public void setEditable(boolean editable) {
        field1.setEditable(editable);
        field2.setEditable(editable);
        field3.setEditable(editable);
    }
}
