package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** A help button's action: shows the button's tooltip, the window's help text, in a message box. */
class ToggleAction extends AbstractAction {

    private final Component owner;

    ToggleAction(Component owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(owner, ((JComponent) e.getSource()).getToolTipText(), owner.getName(),
                JOptionPane.INFORMATION_MESSAGE);
    }
}
