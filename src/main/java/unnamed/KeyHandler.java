package unnamed;

import java.awt.event.KeyEvent;

/** A window that tells the key dispatcher whether it takes a key event. */
public interface KeyHandler {
	boolean handleKeyEvent(KeyEvent event);
}
