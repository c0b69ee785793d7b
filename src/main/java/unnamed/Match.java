package unnamed;

import javax.swing.Action;
import javax.swing.JMenuItem;

/** An entry of a context menu, as plug-ins and documents contribute them: the action it fires. */
public class Match {

    private final Action action;

    public Match(Action action) {
        this.action = action;
    }

    /** The menu item that shows this entry. */
    public JMenuItem createMenuItem() {
        return new JMenuItem(action);
    }
}
