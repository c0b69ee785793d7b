package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Shows the help a label carries as its tooltip when the label is clicked. */
class HelpMouseListener extends MouseAdapter {

    private final ProjectDialog owner;

    HelpMouseListener(ProjectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String help = ((JComponent) e.getComponent()).getToolTipText();
        if (help != null) {
            JOptionPane.showMessageDialog(owner, help);
        }
    }
}
