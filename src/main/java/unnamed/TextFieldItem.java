/*
 * Builds a form entry's editor: a text field sized, enabled and tooltipped from its
 * TextFieldModel. When ButtonFactory buttons are given, the field is wrapped in a panel with them.
 * Only a NAME entry on a Document2 node writes its text back.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** A form entry that shows a property as text, taken back as the node's name where it is the name and editable. */
public class TextFieldItem extends ControlItem {

    private final TextFieldModel field;
    private final ButtonFactory buttons;

    public TextFieldItem(Messages label, PropertyKey key, ActionKey action, ItemFactory node, ItemBuilder layout,
            TextFieldModel field, ButtonFactory buttons) {
        super(label, key, node, layout);
        this.field = field;
        this.buttons = buttons;
    }

    public TextFieldItem(Messages label, PropertyKey key, ItemFactory node, TextFieldModel field, ItemBuilder layout) {
        // Passes no action and no buttons, so createEditor returns the bare field.
        this(label, key, null, node, layout, field, null);
    }

    @Override
    protected JComponent createEditor() {
        JTextField text = new JTextField(valueText(), field.getColumns());
        text.setEditable(field.getState() == ItemState.ENABLED);
        text.setToolTipText(field.getTooltip() == null ? null : field.getTooltip().toString());
        // The listener fires on Enter or on a posted action event, trimming first when the model
        // asks.
        if (type == PropertyKey.NAME && node instanceof Document2 document) {
            text.addActionListener(e -> document.setName(field.isTrimmed() ? text.getText().trim() : text.getText()));
        }
        if (buttons == null) {
            return text;
        }
        // With no insets, the first column grows to fill and the buttons keep their preferred
        // width.
        JPanel editor = new JPanel(new MigLayout("insets 0", "[grow,fill][]", ""));
        editor.add(text);
        editor.add(buttons.createComponent());
        return editor;
    }
}
