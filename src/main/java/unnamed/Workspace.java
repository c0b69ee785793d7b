package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/** The running program's workspace: the key handlers of its open windows among them. */
public class Workspace {

    private static Workspace instance;

    private final List<KeyHandler> keyHandlers = new ArrayList<>();

    /**
     * The workspace, made on first use. It offers each pressed key to its key handlers, the last added first,
     * before the focused component gets it as usual.
     */
    public static synchronized Workspace getInstance() {
        if (instance == null) {
            Workspace workspace = new Workspace();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
                workspace.dispatchKey(event);
                return false;
            });
            instance = workspace;
        }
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

    /** Offers a pressed key to the handlers until one takes it; returns whether one did. */
    boolean dispatchKey(KeyEvent event) {
        if (event.getID() != KeyEvent.KEY_PRESSED) {
            return false;
        }
        for (int i = keyHandlers.size() - 1; i >= 0; i--) {
            if (keyHandlers.get(i).handleKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }
}
