package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The main toolbar's button 4: runs the shown element's action 4. */
class ButtonActionFour extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final MainToolBar owner;

    ButtonActionFour(MainToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppState state = owner.context.getCurrentState();
        if (state != null) {
            state.perform(3);
        }
    }
}
