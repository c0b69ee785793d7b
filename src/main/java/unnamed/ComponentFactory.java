package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** Builds the editors of a node's properties. */
public final class ComponentFactory {

    private ComponentFactory() {
    }

    /** A form of {@code node}'s properties, one row each: its key and its value, taken back on Enter or on leaving. */
    public static JComponent create(Node3 node) {
        JPanel form = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        List<Key> keys = node.keys().toList();
        for (Key key : keys) {
            Object value = node.getValue(key);
            JTextField field = new JTextField(text(value), 10);
            Runnable commit = () -> {
                Object edited = parse(field.getText(), node.getValue(key));
                if (edited == null || !node.setValue(key, edited, false)) {
                    field.setText(text(node.getValue(key)));
                }
            };
            field.addActionListener(event -> commit.run());
            field.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusLost(java.awt.event.FocusEvent event) {
                    commit.run();
                }
            });
            form.add(new JLabel(String.valueOf(key)));
            form.add(field, "wrap");
        }
        return form;
    }

    /** A property form of {@code items}, one under the other. */
    public static JComponent build(Item[] items) {
        JPanel form = new JPanel(new MigLayout("wrap 1", "[grow,fill]", ""));
        for (Item item : items) {
            if (item != null) {
                form.add(componentOf(item));
            }
        }
        return form;
    }

    /** The component that shows {@code item}: a form entry's or group's own, else its text. */
    static JComponent componentOf(Item item) {
        if (item instanceof ControlItem entry) {
            return entry.createComponent();
        }
        if (item instanceof ItemGroup group) {
            return group.createComponent();
        }
        return new JLabel(String.valueOf(item));
    }

    /** How a value is shown: a quantity as its number and its unit's symbol. */
    static String text(Object value) {
        return value instanceof UnitConverter<?> quantity ? quantity.format(6, java.util.Locale.ROOT)
                : String.valueOf(value);
    }

    /** {@code text} as a value of the kind of {@code current}; null when it isn't one. */
    static Object parse(String text, Object current) {
        try {
            String trimmed = text.trim();
            if (current instanceof UnitConverter<?> quantity) {
                String symbol = quantity.getUnit().getSymbol();
                String number = trimmed.endsWith(symbol) ? trimmed.substring(0, trimmed.length() - symbol.length())
                        : trimmed;
                return new UnitConverter<>(quantity.getUnit(), Double.parseDouble(number.trim()));
            }
            if (current instanceof Integer) {
                return Integer.valueOf(trimmed);
            }
            if (current instanceof Float) {
                return Float.valueOf(trimmed);
            }
            if (current instanceof Number) {
                return Double.valueOf(trimmed);
            }
            if (current instanceof Boolean) {
                return Boolean.valueOf(trimmed);
            }
            return text;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
