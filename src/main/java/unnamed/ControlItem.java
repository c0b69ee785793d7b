package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * An entry of a property form: its label, the node and property it shows (its value, where no other editor shows it),
 * and how it is laid out in its group.
 */
public class ControlItem implements Item {

    protected final Messages label;
    protected final Object type;
    protected final ItemFactory node;
    protected final ItemBuilder layout;

    public ControlItem(Messages label, Object type, ItemFactory node, ItemBuilder layout) {
        this.label = label;
        this.type = type;
        this.node = node;
        this.layout = layout;
    }

    /** The editor of the entry, beside its label: here the value. */
    protected JComponent createEditor() {
        return new JLabel(valueText());
    }

    /** The entry's label and editor. */
    public JComponent createComponent() {
        JPanel row = new JPanel(layout != null ? layout.build() : new MigLayout("insets 0", "[][grow,fill]", ""));
        row.add(new JLabel(label == null ? "" : label.toString()));
        row.add(createEditor());
        return row;
    }

    /** The constraints the entry is placed in its group with. */
    public String getConstraints() {
        return layout == null ? "" : layout.getConstraints();
    }

    /** The value the entry shows, as text. */
    protected String valueText() {
        Object value = node == null ? null : node.getValue(type);
        return value == null ? "" : value.toString();
    }

    @Override
    public void appendTo(List<String> lines, int depth) {
        lines.add("  ".repeat(depth) + (label == null ? "" : label.toString()) + ": " + valueText());
    }
}
