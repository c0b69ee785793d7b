package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** The main toolbar's option 2: its radio switches the option in the session. */
class GroupActionTwo extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final MainToolBar owner;

    GroupActionTwo(MainToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.context.setOption(1, ((AbstractButton) e.getSource()).isSelected());
    }
}
