package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** The main toolbar's option 5: its radio switches the option in the session. */
class GroupActionFive extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final MainToolBar owner;

    GroupActionFive(MainToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.context.setOption(4, ((AbstractButton) e.getSource()).isSelected());
    }
}
