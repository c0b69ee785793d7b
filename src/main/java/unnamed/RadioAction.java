package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Keeps the import window above the others while its button is selected. */
class RadioAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final MainFrame owner;

    RadioAction(MainFrame owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainFrame.alwaysOnTop = ((AbstractButton) e.getSource()).isSelected();
        owner.frame.setAlwaysOnTop(MainFrame.alwaysOnTop);
    }
}
