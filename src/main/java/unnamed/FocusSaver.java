package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/** Marks the workspace as changed when a field loses the focus with another text than it had when it got it. */
public class FocusSaver extends FocusAdapter {

    private final JTextField field;
    private final Workspace workspace;
    private String textOnFocus;

    public FocusSaver(JTextField field, Workspace workspace) {
        this.field = field;
        this.workspace = workspace;
    }

    @Override
    public void focusGained(FocusEvent e) {
        textOnFocus = field.getText();
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (workspace != null && !field.getText().equals(textOnFocus)) {
            workspace.setSaved(false);
        }
    }
}
