package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Shows the project dialog's help, the tooltip of the label clicked, in a message. */
class HelpMouseListener extends MouseAdapter {
    private final ProjectDialog owner;

    HelpMouseListener(ProjectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String help = ((JComponent) e.getComponent()).getToolTipText();
        if (help != null) {
            JOptionPane.showMessageDialog(owner, help, owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
