package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The main toolbar's button 2: runs the shown element's action 2. */
class ButtonActionTwo extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final MainToolBar owner;

    ButtonActionTwo(MainToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppState state = owner.context.getCurrentState();
        if (state != null) {
            state.perform(1);
        }
    }
}
