package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** The split pane divider's right button: turns the view mode toggle on as the divider moves back, both sides shown. */
class RightDividerAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ViewToolBar owner;
    final Workspace context;
    final JButton button;

    RightDividerAction(ViewToolBar owner, Workspace context, String name, JButton button) {
        super(name);
        this.owner = owner;
        this.context = context;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.modeToggle != null) {
            owner.modeToggle.setSelected(true);
        }
    }
}
