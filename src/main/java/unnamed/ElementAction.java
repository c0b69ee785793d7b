package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** An action button of the main toolbar: runs one of the actions of the element the view shows. */
class ElementAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final MainToolBar owner;
    private final int index;

    ElementAction(MainToolBar owner, String name, int index) {
        super(name);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppState state = owner.context.getCurrentState();
        if (state != null) {
            state.perform(index);
        }
    }
}
