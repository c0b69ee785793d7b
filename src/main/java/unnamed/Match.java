package unnamed;

import javax.swing.JMenuItem;

/** An entry of a context menu, as plug-ins and documents contribute them: its text, help and action. */
public class Match {

    private final String text;
    private final String instructions;
    private final Runnable action;

    public Match(String text, String instructions, Runnable action) {
        this.text = text;
        this.instructions = instructions;
        this.action = action;
    }

    /** The menu item that shows this entry and runs its action. */
    public JMenuItem toMenuItem() {
        JMenuItem item = new JMenuItem(text);
        item.setToolTipText(instructions);
        item.addActionListener(e -> action.run());
        return item;
    }
}
