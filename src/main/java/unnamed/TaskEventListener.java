package unnamed;

import java.util.EventListener;

/** Told of the pointer's moves over the entries of a background task. */
public interface TaskEventListener extends EventListener {
    void onEnter(TaskEvent evt);

    void onExit(TaskEvent evt);

    void onHover(TaskEvent evt);

    void onLeave(TaskEvent evt);

    void onPress(TaskEvent evt);

    void onRelease(TaskEvent evt);

    void onDrag(TaskEvent evt);
}
