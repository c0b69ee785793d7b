/*
 * Holds a locked flag and runs each listener only when the flag actually changes.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Whether something is locked; its listeners are told each change. */
public class LockState {

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private boolean locked;

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        if (this.locked != locked) {
            // The flag is set before the listeners run, so they read the new value through
            // isLocked.
            this.locked = locked;
            listeners.forEach(Runnable::run);
        }
    }
}
