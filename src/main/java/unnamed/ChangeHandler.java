package unnamed;

import java.util.EventListener;

/** Told when the data it shows changed. */
public interface ChangeHandler extends EventListener {

    void dataChanged(DataEvent event);
}
