package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import geometry.Point32;
import geometry.Transform;

/**
 * The scan browser's pane under its 3D view: the selected scan's name, the move that places it and the zoom it is
 * shown at; each change is applied to the scan at once.
 */
public class PreviewPane extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel name = new JLabel();
    private final JSpinner[] offset = new JSpinner[3];
    private final JSpinner zoom = new JSpinner(new SpinnerNumberModel(1.0, 0.01, 100.0, 0.1));
    private ItemHandle item;
    private boolean updating;

    public PreviewPane(ScanSettingsDialog owner) {
        super(new GridLayout(0, 2, 5, 5));
        add(new JLabel("Scan"));
        add(name);
        String[] axes = { "X", "Y", "Z" };
        for (int i = 0; i < 3; i++) {
            offset[i] = new JSpinner(new SpinnerNumberModel(0.0, -1e6, 1e6, 0.1));
            offset[i].addChangeListener(e -> changed(owner));
            add(new JLabel(axes[i]));
            add(offset[i]);
        }
        zoom.addChangeListener(e -> changed(owner));
        add(new JLabel("Zoom"));
        add(zoom);
    }

    private void changed(ScanSettingsDialog owner) {
        if (!updating) {
            owner.refresh();
        }
    }

    /** Shows {@code item}'s name, placement and zoom; null empties the pane. */
    public void setItem(ItemHandle item) {
        this.item = item;
        updating = true;
        name.setText(item == null ? "" : item.getName());
        Transform t = item == null ? new Transform() : item.getTransform();
        offset[0].setValue(t.m03);
        offset[1].setValue(t.m13);
        offset[2].setValue(t.m23);
        zoom.setValue(item == null ? 1.0 : item.getZoom());
        updating = false;
    }

    /** The scan's placement: its transform moved to the offset set here. */
    public Transform getTransform() {
        Transform t = item == null ? new Transform() : item.getTransform();
        t.m03 = (Double) offset[0].getValue();
        t.m13 = (Double) offset[1].getValue();
        t.m23 = (Double) offset[2].getValue();
        return t;
    }

    /** The point to look at: the scan's own viewpoint, moved with it; null for the scan's centre. */
    public Point32 getViewpoint() {
        if (item == null || item.getViewpoint() == null) {
            return null;
        }
        Transform old = item.getTransform();
        Point32 p = new Point32(item.getViewpoint());
        p.add(new Point32((Double) offset[0].getValue() - old.m03, (Double) offset[1].getValue() - old.m13,
                (Double) offset[2].getValue() - old.m23));
        return p;
    }

    public double getZoom() {
        return (Double) zoom.getValue();
    }
}
