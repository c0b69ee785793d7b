/*
 * Holds the settings a form text field is built from, fixed at construction. It also offers a
 * shared action that applies whichever text field has the keyboard focus.
 */
package unnamed;

import java.awt.KeyboardFocusManager;

import javax.swing.Action;
import javax.swing.JTextField;

/** How a form's text field shows: its label, tooltip, state, kind, width, and whether its text is trimmed. */
public class TextFieldModel {

    /** Applies the text field being edited, as Enter does. */
    public static final Action defaultAction = ButtonFactory.createAction(() -> {
        // The action works on the current focus owner, so it applies whichever text field is
        // focused; any other owner is left alone.
        if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextField field) {
            // Posting an action event runs the field's action listeners just as Enter does,
            // including the NAME write-back in TextFieldItem.
            field.postActionEvent();
        }
    });

    private final Messages label;
    private final Messages tooltip;
    private final ItemState state;
    private final Class<? extends JTextField> kind;
    private final int columns;
    private final boolean trimmed;

    public TextFieldModel(Messages label, Messages tooltip, ItemState state, Class<? extends JTextField> kind,
            int columns, boolean trimmed) {
        this.label = label;
        this.tooltip = tooltip;
        this.state = state;
        this.kind = kind;
        this.columns = columns;
        this.trimmed = trimmed;
    }

    public TextFieldModel(Messages label, Messages tooltip, ItemState state, Class<? extends JTextField> kind) {
        // Zero columns lets the JTextField take its width from its text, and the text is kept
        // untrimmed.
        this(label, tooltip, state, kind, 0, false);
    }

    public Messages getLabel() {
        return label;
    }

    public Messages getTooltip() {
        return tooltip;
    }

    public ItemState getState() {
        return state;
    }

    public Class<? extends JTextField> getKind() {
        return kind;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isTrimmed() {
        return trimmed;
    }
}
