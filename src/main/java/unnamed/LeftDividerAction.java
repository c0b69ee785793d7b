package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * The split pane divider's left button: turns the view mode toggle off as the divider moves left, the main view
 * alone.
 */
class LeftDividerAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ViewToolBar owner;
    final Workspace context;
    final JButton button;

    LeftDividerAction(ViewToolBar owner, Workspace context, String name, JButton button) {
        super(name);
        this.owner = owner;
        this.context = context;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.modeToggle != null) {
            owner.modeToggle.setSelected(false);
        }
    }
}
