package unnamed;

import java.awt.Color;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

/** The main window's status line: a message shown for some seconds. */
public class StatusBar extends JLabel {
    private static final long serialVersionUID = 1L;
    private final Timer clearTimer = new Timer(0, event -> showMessage("", 0, null, null, null, null));
    private MouseListener messageListener;

    public StatusBar() {
        clearTimer.setRepeats(false);
    }

    /**
     * Shows {@code text} with {@code icon} in {@code color} (the default where null) for {@code seconds} (for good
     * where 0), with {@code tooltip}; {@code listener} hears the clicks on it meanwhile.
     */
    public void showMessage(String text, int seconds, Icon icon, Color color, String tooltip, MouseListener listener) {
        setText(text);
        setIcon(icon);
        setForeground(color);
        setToolTipText(tooltip);
        if (messageListener != null) {
            removeMouseListener(messageListener);
        }
        messageListener = listener;
        if (listener != null) {
            addMouseListener(listener);
        }
        clearTimer.stop();
        if (seconds > 0) {
            clearTimer.setInitialDelay(seconds * 1000);
            clearTimer.start();
        }
    }
}
