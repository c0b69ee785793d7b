package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

/** The view toolbar's run button: runs the workspace's current action, as the palette last handed it on. */
class RunAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ViewToolBar owner;
    final Workspace context;
    final JButton button;

    RunAction(ViewToolBar owner, Workspace context, String name, JButton button) {
        super(name);
        this.owner = owner;
        this.context = context;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Action current = context.getCurrentAction();
        if (current != null && current.isEnabled()) {
            current.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, null));
        }
    }
}
