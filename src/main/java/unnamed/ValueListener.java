package unnamed;

import java.util.EventListener;

/** Told when the value of a step editor changes. */
public interface ValueListener extends EventListener {
    void valueChanged(ValueEvent event);
}
