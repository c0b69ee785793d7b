package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geometry.Locatable;
import geometry.Point32;
import net.miginfocom.swing.MigLayout;

/** Fields for a position's x, y and z, editable where the state allows. */
public class PositionEditor extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField[] fields = new JTextField[3];

    public PositionEditor(Messages title, boolean labelled, FieldKind kind, ItemState state, Object owner) {
        setLayout(new MigLayout("insets 0", "[][grow,fill]"));
        setToolTipText(title.toString());
        String[] labels = geometry.Vector3.getLabels();
        for (int i = 0; i < fields.length; i++) {
            if (labelled) {
                add(new JLabel(labels[i]));
            }
            fields[i] = new JTextField(10);
            fields[i].setEditable(state == ItemState.ENABLED);
            fields[i].setEnabled(state != ItemState.DISABLED);
            add(fields[i], "wrap");
        }
        setVisible(state != ItemState.HIDDEN);
    }

    public void setValue(Locatable value) {
        fields[0].setText(Double.toString(value.getX()));
        fields[1].setText(Double.toString(value.getY()));
        fields[2].setText(Double.toString(value.getZ()));
    }

    /** The position in the fields; a field that holds no number counts as 0. */
    public Point32 getValue() {
        double[] xyz = new double[3];
        for (int i = 0; i < xyz.length; i++) {
            Double value = LengthUnit.parse(fields[i].getText());
            xyz[i] = value == null ? 0 : value;
        }
        return new Point32(xyz[0], xyz[1], xyz[2]);
    }
}
