package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** An option radio of the main toolbar: switches its option in the session. */
class OptionAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final MainToolBar owner;
    private final int option;

    OptionAction(MainToolBar owner, String name, int option) {
        super(name);
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.context.setOption(option, ((AbstractButton) e.getSource()).isSelected());
    }
}
