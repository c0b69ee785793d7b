package unnamed;

import java.awt.Window;

/** What a dialog remembers while a page of it is hidden: the colour mode chosen last (null: none chosen yet). */
public class DialogState {
    Boolean value;

    public DialogState(Window owner) {
    }
}
