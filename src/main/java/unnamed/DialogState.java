package unnamed;

import java.awt.Window;

/** What a dialog remembers while it is hidden: the colour mode chosen last in it (null: none chosen yet). */
public class DialogState {
    final Window owner;
    Boolean value;

    public DialogState(Window owner) {
        this.owner = owner;
    }
}
