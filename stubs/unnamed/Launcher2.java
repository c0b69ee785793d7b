package unnamed;

import java.awt.Component;

/**
 * STAND-IN for the activation at the licence server. No server is reached and no licence is ever activated.
 */
public final class Launcher2 {

    private Launcher2() {
    }

    /** Always refuses: returns false and logs it. */
    public static boolean activate(Component parent, AppContext context) {
        Log.logger.warn("licence activation refused: no licence server");
        return false;
    }

    /** Asks the licence server to activate the program before its main window opens; always refused. */
    public static boolean showMainWindow(java.awt.Component parent, AppContext context) {
        return activate(parent, context);
    }
}
