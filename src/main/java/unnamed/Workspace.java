package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The running program: the windows that take keys register with it, and key events go to the one that has the
 * focus.
 */
public abstract class Workspace {

    private static Workspace instance;
    private final List<KeyHandler> keyHandlers = new CopyOnWriteArrayList<>();

    protected Workspace() {
        instance = this;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
            Window focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
            for (KeyHandler handler : keyHandlers) {
                if (handler instanceof Component && focused != null
                        && (handler == focused || SwingUtilities.getWindowAncestor((Component) handler) == focused)
                        && handler.handleKeyEvent(event)) {
                    return true;
                }
            }
            return false;
        });
    }

    public static Workspace getInstance() {
        return instance;
    }

    public static Workspace get() {
        return instance;
    }

    public void addKeyHandler(KeyHandler handler) {
        if (!keyHandlers.contains(handler)) {
            keyHandlers.add(handler);
        }
    }

    public void removeKeyHandler(KeyHandler handler) {
        keyHandlers.remove(handler);
    }

    /** True under a dark look, which takes the light icons. */
    public boolean usesAlternateIcons() {
        Color background = UIManager.getColor("Panel.background");
        return background != null && Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null)[2] < 0.5f;
    }
}
