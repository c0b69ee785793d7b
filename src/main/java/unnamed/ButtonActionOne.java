package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The main toolbar's button 1: runs the shown element's action 1. */
class ButtonActionOne extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final MainToolBar owner;

    ButtonActionOne(MainToolBar owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppState state = owner.context.getCurrentState();
        if (state != null) {
            state.perform(0);
        }
    }
}
