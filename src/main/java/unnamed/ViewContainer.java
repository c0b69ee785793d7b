package unnamed;

import java.awt.Component;

/** A view that shows panels for a while, such as the progress of a task. */
public interface ViewContainer {
    void attach(Component panel);

    void detach(Component panel);
}
