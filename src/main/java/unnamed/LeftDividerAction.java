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
    /** Whether the divider's move shows both sides. */
    private final boolean both;

    LeftDividerAction(ViewToolBar owner, Workspace context, String name, JButton button) {
        this(owner, context, name, button, false);
    }

    LeftDividerAction(ViewToolBar owner, Workspace context, String name, JButton button, boolean both) {
        super(name);
        this.owner = owner;
        this.context = context;
        this.button = button;
        this.both = both;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.modeToggle != null) {
            owner.modeToggle.setSelected(both);
        }
    }
}
