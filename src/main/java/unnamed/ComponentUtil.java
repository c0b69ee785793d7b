package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Helpers for Swing components. */
public final class ComponentUtil {

    private ComponentUtil() {
    }

    /** Enables or disables {@code component} and everything in it. */
    public static void setEnabledTree(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledTree(child, enabled);
            }
        }
    }

    /** The window {@code component} lies in, or null. */
    public static Window getWindow(Component component) {
        return component instanceof Window w ? w : SwingUtilities.getWindowAncestor(component);
    }

    /** Shows the whole of {@code value}, which {@code label} may cut short, when the label is double-clicked. */
    public static void bindLabel(Window owner, JLabel label, Object value) {
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    JTextArea text = new JTextArea(String.valueOf(value));
                    text.setEditable(false);
                    JOptionPane.showMessageDialog(owner, text);
                }
            }
        });
    }
}
