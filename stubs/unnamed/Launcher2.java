package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * STAND-IN for the activation at the licence server. No server is reached and no licence is ever activated; the
 * licence dialog is shown so that the user sees why.
 */
public final class Launcher2 {

    private Launcher2() {
    }

    /** Shows the licence dialog; always refuses: returns false and logs it. */
    public static boolean activate(Component parent, AppContext context) {
        showMainWindow((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, parent), context);
        Log.logger.warn("licence activation refused: no licence server");
        return false;
    }

    /** Shows the licence dialog over {@code parent}, where there is a screen. */
    public static void showMainWindow(JFrame parent, AppContext context) {
        if (!GraphicsEnvironment.isHeadless()) {
            new LicenseDialog(parent, context).show(parent);
        }
    }
}
