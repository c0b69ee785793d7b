package unnamed;

import javax.swing.JButton;

/** The split pane divider's right button: turns the view mode toggle on as the divider moves back, both sides shown. */
class RightDividerAction extends LeftDividerAction {

    private static final long serialVersionUID = 1L;

    RightDividerAction(ViewToolBar owner, Workspace context, String name, JButton button) {
        super(owner, context, name, button, true);
    }
}
