package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's open windows that take key events: each key pressed is offered to them, latest first, until one
 * takes it; the focused component still gets the key as usual (a window that takes all keys, such as a dialog with
 * text fields, takes them for itself).
 */
public final class WindowRegistry {

    private final List<KeyHandler> handlers = new CopyOnWriteArrayList<>();

    WindowRegistry() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
            dispatch(event);
            return false;
        });
    }

    public void register(KeyHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(0, handler);
        }
    }

    public void unregister(KeyHandler handler) {
        handlers.remove(handler);
    }

    /** Whether a registered window took {@code event}. */
    boolean dispatch(KeyEvent event) {
        if (event.getID() != KeyEvent.KEY_PRESSED) {
            return false;
        }
        for (KeyHandler handler : handlers) {
            if (handler.handleKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }
}
