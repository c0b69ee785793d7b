package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Tells a ChangeListener of every edit of a text field or area. */
public final class ChangeBinder {

    private ChangeBinder() {
    }

    /** An editor of a {@code kind} value in {@code unit}, starting at {@code value}; {@code listener} is told of edits. */
    public static UnitHandle bind(FieldKind kind, Unit unit, float value, String label, ChangeListener listener) {
        UnitHandle handle = new UnitHandle(unit, value, label);
        if (listener != null) {
            ((SliderComponent) handle.getSlider()).addChangeListener(listener);
        }
        return handle;
    }

    /** Constraints placing a component in cell ({@code x}, {@code y}) of a GridBagLayout. */
    public static GridBagConstraints gridConstraints(int x, int y) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        return c;
    }

    /**
     * Tells {@code listener} of every edit of {@code field}. A listener that reads a number from the field doesn't
     * take a text that is none (emptied, half typed, or between the removal and the insertion of a new text).
     */
    public static void bind(JTextComponent field, ChangeListener listener) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                try {
                    listener.stateChanged(new ChangeEvent(field));
                } catch (NumberFormatException notANumber) {
                    // the listener keeps the last number until the field holds one again
                }
            }
        });
    }

    /** Redraws the program's windows, so that changed colours show. */
    public static void refresh() {
        for (Window window : Window.getWindows()) {
            window.repaint();
        }
    }

    /** Colours {@code component}'s text by {@code state}: 0 normal, 1 note, 2 warning, 3 error. */
    public static void setHighlight(JComponent component, int state) {
        Color[] colors = { UIManager.getColor("Label.foreground"), Color.BLUE, Color.ORANGE.darker(), Color.RED };
        component.setForeground(colors[Math.max(0, Math.min(3, state))]);
    }

    /** Enables or disables {@code component} and everything in it. */
    public static void setEnabledRecursively(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledRecursively(child, enabled);
            }
        }
    }

    /** Lets the user edit {@code component} and all in it, or not. */
    public static void bind(Component component, boolean editable) {
        setEnabledRecursively(component, editable);
    }

    /** A border of {@code color} lines {@code thickness} thick titled with the text of {@code title}. */
    public static TitledBorder titledBorder(String title, Color color, int thickness, Font font) {
        return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, thickness), Messages2.get(title),
                TitledBorder.LEADING, TitledBorder.TOP, font);
    }
}
