package unnamed;

import javax.swing.JPanel;

/** The panel of a camera sequence editor that holds the position fields; the editor keeps it. */
class DetailsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    final CameraSequenceEditor owner;

    DetailsPanel(CameraSequenceEditor owner) {
        this.owner = owner;
    }
}
