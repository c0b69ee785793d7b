package unnamed;

import javax.swing.JPanel;

/** The panel of a holder's states window that holds its extra choices; the window keeps it. */
class ExtraPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    final HolderStatesFrame owner;

    ExtraPanel(HolderStatesFrame owner) {
        this.owner = owner;
    }
}
