package unnamed;

import java.util.EventListener;

/** Told when the scene of an item was loaded into, taken out of, or let go by the views. */
public interface SceneListener extends EventListener {

    void onSceneLoaded(SceneEvent e);

    void onSceneUnloaded(SceneEvent e);

    void onSceneDisposed(SceneEvent e);
}
