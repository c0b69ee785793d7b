package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The windows that follow the selected item: each is told when the item's scene is loaded or let go. */
public class SelectionRegistry {

    private final List<SceneListener> listeners = new CopyOnWriteArrayList<>();
    private ItemHandle selected;

    public void register(SceneListener listener) {
        listeners.add(listener);
    }

    public void unregister(SceneListener listener) {
        listeners.remove(listener);
    }

    /** Selects {@code item}: the scene of the one selected before is unloaded, then the new one's is loaded. */
    public void select(Object source, ItemHandle item) {
        if (item == selected) {
            return;
        }
        if (selected != null) {
            SceneEvent unloaded = new SceneEvent(source, selected);
            listeners.forEach(l -> l.onSceneUnloaded(unloaded));
        }
        selected = item;
        if (item != null) {
            SceneEvent loaded = new SceneEvent(source, item);
            listeners.forEach(l -> l.onSceneLoaded(loaded));
        }
    }

    /** Lets go of the selection: its scene is disposed and the listeners are forgotten. */
    public void clear(Object source) {
        if (selected != null) {
            SceneEvent disposed = new SceneEvent(source, selected);
            listeners.forEach(l -> l.onSceneDisposed(disposed));
        }
        selected = null;
        listeners.clear();
    }
}
