package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jogamp.vecmath.Tuple3d;

import geometry.Locatable;
import geometry.Point32;
import net.miginfocom.swing.MigLayout;

/**
 * Fields for a position's x, y and z, editable where the state allows. An editor may also take its value from the
 * 3D view: while active, the view's picks go to its tool; its handle buttons go in the panel it is given.
 */
public class PositionEditor extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField[] fields = new JTextField[3];

    /** The editor's state: enabled, disabled or hidden. */
    protected ItemState state;
    /** The number of columns of the layout. */
    protected int count;
    protected LayoutBuilder layoutBuilder;
    /** The panel the handle buttons go in; the editor itself where none is given. */
    protected JPanel buttonPanel;
    /** The value the editor was given last. */
    protected Point32 origin = new Point32();
    private boolean active;

    public PositionEditor(Messages title, boolean labelled, FieldKind kind, ItemState state, Object owner) {
        this.state = state;
        this.count = labelled ? 2 : 1;
        this.buttonPanel = owner instanceof JPanel panel ? panel : null;
        rebuildLayout();
        setToolTipText(title.toString());
        String[] labels = geometry.Vector3.getLabels();
        for (int i = 0; i < fields.length; i++) {
            if (labelled) {
                add(new JLabel(labels[i]));
            }
            fields[i] = new JTextField(10);
            add(fields[i], "wrap");
        }
        refreshEnabled();
        setVisible(state != ItemState.HIDDEN);
        resetButtons();
    }

    /** Lays the fields out, with their labels where they have them. */
    protected void rebuildLayout() {
        layoutBuilder = new LayoutBuilder("insets 0", "[][grow,fill]", "");
        setLayout(layoutBuilder.build());
    }

    /** Takes the handle buttons out of their panel; an editor with handles puts its own in. */
    protected void resetButtons() {
        if (buttonPanel != null) {
            buttonPanel.removeAll();
        }
    }

    /** Makes the fields editable as the state allows. */
    public void refreshEnabled() {
        for (JTextField field : fields) {
            field.setEditable(state == ItemState.ENABLED);
            field.setEnabled(state != ItemState.DISABLED);
        }
    }

    /** Whether a tool of the editor's is picking in the 3D view. */
    public boolean hasTool() {
        return false;
    }

    /** Makes the editor the one the 3D view's picks go to. */
    public void activate() {
        setActive(true);
    }

    /** Ends picking; without {@code commit} the fields take back the value the editor was given. */
    protected void deactivate(boolean commit) {
        if (!commit) {
            show(origin);
        }
        setActive(false);
    }

    protected synchronized void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Ends picking, keeping the value picked. */
    protected void finishTool() {
        deactivate(true);
    }

    /** Puts {@code value}'s components of {@code direction} in the fields; with {@code keep} it becomes the value. */
    protected void startTool(AxisDirection direction, Tuple3d value, boolean keep) {
        Point32 now = getValue();
        switch (direction) {
            case DIR1:
                now.x = value.x;
                break;
            case DIR2:
                now.y = value.y;
                break;
            default:
                now.set(value);
                break;
        }
        show(now);
        if (keep) {
            origin = new Point32(now);
        }
    }

    /** A click of the 3D view on {@code node}; false where the editor takes none. */
    protected boolean handleClick(SceneNode node) {
        return false;
    }

    /** The pointer moving over {@code node} in the 3D view; false where the editor takes none. */
    protected boolean handleMove(SceneNode node) {
        return false;
    }

    public void setValue(Locatable value) {
        origin = new Point32(value.getX(), value.getY(), value.getZ());
        show(origin);
    }

    private void show(Point32 value) {
        fields[0].setText(Double.toString(value.x));
        fields[1].setText(Double.toString(value.y));
        fields[2].setText(Double.toString(value.z));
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
