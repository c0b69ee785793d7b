package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * A tool of the side palette's rows: an item of its row's drop-down that puts the program into the tool's mode, a
 * mode code being a shape's type id (create that shape) or an edit mode.
 */
abstract class PaletteTool extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final int code;

    /** Makes the tool and adds its item, with icons of {@code size} pixels, to its row's {@code actions}. */
    PaletteTool(String name, int code, int size, List<ButtonFactory> actions) {
        super(name);
        this.code = code;
        actions.add(new ButtonFactory(new Messages(name), new Messages(name), String.valueOf(code), null, size,
                ItemState.ENABLED, true, JButton.class, null, null, this));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Application.getInstance().setMode(code, null);
    }
}
